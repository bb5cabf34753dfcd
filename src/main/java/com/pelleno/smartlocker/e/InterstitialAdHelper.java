/*
 * Holds one interstitial ad, created on first load, for the whole process. loadAd must run before
 * showAd can display anything; destroy drops the ad so the next loadAd builds a new one.
 */
package com.pelleno.smartlocker.e;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/** Once an ad is shown, none is due until FACEBOOK_TIME has expired. */
public class InterstitialAdHelper {
    private static InterstitialAdHelper instance;
    private InterstitialAd ad;

    public static synchronized InterstitialAdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdHelper();
        }
        return instance;
    }

    public void loadAd() {
        if (ad == null) {
            ad = new InterstitialAd();
        }
        ad.loadAd();
    }

    public void showAd(PreferenceStore prefs) {
        // Only a successful show clears FACEBOOK_INTERSTITIAL and stores the time in the caller's
        // store; a missing ad or a failed show writes nothing.
        if (ad != null && ad.show()) {
            prefs.putBoolean("FACEBOOK_INTERSTITIAL", false);
            prefs.putLong("FACEBOOK_TIME", System.currentTimeMillis());
        }
    }

    public void stop() {
        // Only a loaded ad is destroyed here; one still loading is kept.
        if (ad != null && ad.isAdLoaded()) {
            destroy();
        }
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}
