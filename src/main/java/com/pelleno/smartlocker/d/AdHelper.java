/*
 * Static and singleton helpers that send the user elsewhere: the market page for a package, with
 * the Play web page as fallback, and a Gmail compose screen prefilled with the feedback address,
 * app version, device model and Android release.
 */
package com.pelleno.smartlocker.d;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.e.AppUtils;
import com.pelleno.smartlocker.e.DeviceUtils;

/** Analytics events, market pages and feedback by Gmail. No analytics service is built in: events go to the log. */
public class AdHelper {
    private static AdHelper instance;

    /**
     * Creates one shared instance on first use; synchronized so concurrent first calls get the
     * same object. The context is not used.
     */
    public static synchronized AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    /**
     * Fields are joined with spaces; a null label or value prints as null.
     */
    public void logEvent(String category, String action, String label, Long value) {
        Log.i("AdHelper", category + " " + action + " " + label + " " + value);
    }

    /**
     * Rates this app by opening its own market page.
     */
    public static void rateApp(Context context) {
        openMarket(context, context.getPackageName());
    }

    /** The package's page in the market app, or its web store page when no market app is there. */
    public static void openMarket(Context context, String packageName) {
        try {
            // The market scheme needs a store app; without one this throws, and the catch opens
            // the same package on the web store page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.STORE_PAGE + packageName)));
        }
    }

    public void sendFeedbackByGmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        // Pinned to the Gmail app, so no chooser appears.
        intent.setPackage("com.google.android.gm");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@locker.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject, DeviceUtils.getVersionName(activity)));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.feedback_message, Build.MODEL, Build.VERSION.RELEASE));
        activity.startActivity(intent);
    }
}
