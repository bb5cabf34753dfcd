/*
 * Static checks of the device: network connectivity, which messenger suits the default locale for
 * feedback, and this app's version name. The two locale checks split Chinese between them, so at
 * most one of them is true for any locale.
 */
package com.pelleno.smartlocker.e;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.Locale;

public class DeviceUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline.
        return info != null && info.isConnected();
    }

    /** LINE is the feedback route in Japanese, Thai and traditional Chinese. */
    public static boolean supportsLineFeedback() {
        String language = Locale.getDefault().getLanguage();
        return language.equals("ja") || language.equals("th") || (language.equals("zh") && isTraditionalChinese());
    }

    /** WeChat is the feedback route in simplified Chinese. */
    public static boolean supportsWechatFeedback() {
        return Locale.getDefault().getLanguage().equals("zh") && !isTraditionalChinese();
    }

    private static boolean isTraditionalChinese() {
        Locale locale = Locale.getDefault();
        // The script decides when it is Hant; otherwise the region does: zh-TW gives LINE, while
        // zh-CN or zh with no region gives WeChat.
        return locale.getScript().equals("Hant") || Arrays.asList("TW", "HK", "MO").contains(locale.getCountry());
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty name when this package's own info cannot be found.
            return "";
        }
    }
}
