// Stand-in for the ad service, which is not available here: no ad ever fills.
package com.facebook.ads;

/** Hears how an ad's load goes. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
