/*
 * Shows the splash layout full screen, starts loading an interstitial at once, and after 6 seconds
 * either shows that ad if it has loaded, or opens MainActivity and closes. The delayed step is
 * posted on a Handler kept in a field, so onDestroy can cancel it. Events of the ad go to
 * SplashAdListener.
 */
package pandora.fkechat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;

import java.util.EnumSet;

import unnamed.SplashAdListener;

public class SplashActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    /**
     * Created with the no-argument constructor, which binds it to the current thread's looper, so
     * the delayed Runnable runs on the main thread.
     */
    public Handler handler = new Handler();
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        interstitialAd=new InterstitialAd(SplashActivity.this,getString(R.string.Fb_Interstital));
        interstitialAd.setAdListener(new SplashAdListener(this));
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The id in the device_id string is registered as an ad-network test device.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        handler.postDelayed(new Runnable()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                // When the ad was never created or has not loaded, MainActivity is started and the
                // splash finished from a new thread; any exception there still finishes the
                // splash.
                if (null == interstitialAd || !interstitialAd.isAdLoaded()) {
                    // Ad not ready to be shown.
                    new Thread() {

                        @Override
                        public void run() {

                            try {
                                startActivity(new Intent(SplashActivity.this,MainActivity.class));
                                finish();
                            }
                            catch(Exception exception) {

                                finish();

                            }



                        }
                    }.start();

                }
                else {
                    // A loaded ad is shown, and this branch starts no activity itself.
                    interstitialAd.show();
                }
            }
        }, 6000);
    }

    /**
     * A splash that is left before its 6 s are up opens nothing later, and its interstitial is
     * released with it.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
