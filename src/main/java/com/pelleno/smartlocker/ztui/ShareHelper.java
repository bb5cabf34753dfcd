/*
 * Builds plain-text send intents aimed at a single app by package, logging a social event through
 * AdHelper before the WeChat and Facebook shares.
 */
package com.pelleno.smartlocker.ztui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelleno.smartlocker.d.AdHelper;
import com.pelleno.smartlocker.e.AppUtils;

public class ShareHelper {

    public static void shareToApp(Activity activity, String packageName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage skips the chooser: the intent goes only to that package, and there is no
        // fallback here if it is absent.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    public static void shareToWechat(Activity activity, AdHelper adHelper, String text) {
        adHelper.logEvent("APP_SOCIAL", "WECHAT", "FRIENDS", null);
        shareToApp(activity, "com.tencent.mm", text);
    }

    /** Through the Facebook app when it is installed, else its web share page; from names the screen. */
    public static void shareToFacebook(Activity activity, AdHelper adHelper, int from) {
        adHelper.logEvent("APP_SOCIAL", "FACEBOOK", String.valueOf(from), null);
        // The Facebook app gets the full share text, while the web page gets only the store link.
        if (AppUtils.isAppInstalled(activity, "com.facebook.katana")) {
            shareToApp(activity, "com.facebook.katana", AppUtils.getShareContent(activity));
        } else {
            // The store link is encoded so its own query characters stay inside the u parameter.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
                    + Uri.encode(AppUtils.STORE_PAGE + activity.getPackageName()))));
        }
    }
}
