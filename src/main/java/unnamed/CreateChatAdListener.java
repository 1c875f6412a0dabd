/*
 * Only dismissal does anything: it builds the result from the activity's conversation and
 * position, then finishes the activity. Every other callback is empty, so a load error, or an ad
 * that is never shown, leaves the activity open as far as this listener is concerned.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import pandora.fkechat.CreateNewChat;

/**
 * Listens to the save interstitial of CreateNewChat. When the ad was shown, the chat is returned
 * only once the user closes it, as the no-ad branch of saveChat returns it.
 */
public class CreateChatAdListener implements InterstitialAdListener {
    public CreateNewChat activity;

    public CreateChatAdListener(CreateNewChat activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Intent intent = new Intent();
        intent.putExtra("conversation", activity.conversation);
        intent.putExtra("position", activity.position);
        // The result must be set before finish so that the caller receives RESULT_OK with the chat
        // and its position.
        activity.setResult(Activity.RESULT_OK, intent);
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
