// Stand-in for the ad service, which is not available here: no ad ever fills.
package com.facebook.ads;

/** Hears an interstitial as well: when it is shown and when the user closes it. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
