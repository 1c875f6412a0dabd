// Stand-in for the ad service, which is not available here: no ad ever fills.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/** A full-screen ad that never loads, so isAdLoaded stays false and show shows nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        // Calls onError at once inside loadAd; the real SDK reports back later, asynchronously.
        if (listener != null)
            listener.onError(this, new AdError("No fill: this build has no ad service"));
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
