package com.facebook.ads;

/** Stand-in for the ad network's interstitial: a load succeeds at once, a show displays nothing, once per load. */
public class InterstitialAd {
    private boolean loaded;

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }

    public void destroy() {
        loaded = false;
    }
}
