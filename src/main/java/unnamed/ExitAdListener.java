/*
 * Gives the user feedback only when the banner fails; the load, click and impression events are
 * ignored.
 */
package unnamed;

import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import pandora.fkechat.MainActivity;

/**
 * Listens to the exit dialog's banner the way MainActivity's own banner listener does: a load
 * error shows as a long toast.
 */
public class ExitAdListener implements AdListener {
    public MainActivity activity;

    public ExitAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The toast is built on the application context and shows the ad library's own error
        // message after the word Error.
        Toast.makeText(activity.getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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
