/*
 * Only dismissal acts: it starts MainActivity from the splash, then finishes the splash. Errors
 * and the other events are ignored here, so if the ad fails the splash has to move on by other
 * means.
 */
package unnamed;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import pandora.fkechat.MainActivity;
import pandora.fkechat.SplashActivity;

/**
 * Listens to the splash interstitial. When the ad was shown, the splash moves on to MainActivity
 * only once the user closes it; without an ad the splash's own timer does that.
 */
public class SplashAdListener implements InterstitialAdListener {
    public SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing after startActivity takes the splash off the back stack, so back does not
        // return to it.
        activity.finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
