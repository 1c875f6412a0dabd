/*
 * Shows a picked image in a square crop frame, lets it be turned by 90 degrees either way, and on
 * Done stores the crop, scaled to fit the screen, for the screen that started it. onCreate opens
 * the image from the URI string passed in, decodes it and hands it to the crop view. The click
 * listener routes the four buttons, and cropAndFinish does the scaling and closes. A banner ad is
 * loaded on create and destroyed with the activity.
 */
package pandora.fkechat;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapHolder;

/**
 * Crops the image at "image_Uri" to a square. The result is handed back through the static
 * BitmapHolder.croppedBitmap, and only the result code RESULT_OK is set.
 */
public class CropActivity extends AppCompatActivity {
    public CropImageView cropView;
    public Uri imageUri;
    public AdView bannerAd;
    /**
     * Scaling keeps the aspect ratio and checks the longer side first. On a 1080 by 1920 display,
     * a 2000 by 4000 crop is taller, so 4000 > 1920 gives 1920 * 2000 / 4000 = 960 by 1920, and
     * 960 fits within 1080. A 3000 by 3000 crop takes the else branch and becomes 1080 by 1080. A
     * crop already inside the screen is left as is.
     */
    public void cropAndFinish() {
        BitmapHolder.croppedBitmap = cropView.getCroppedBitmap();
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // scale the cropped image down to fit the screen
        if (BitmapHolder.croppedBitmap.getHeight() > BitmapHolder.croppedBitmap.getWidth()) {
            if (BitmapHolder.croppedBitmap.getHeight() > screenHeight) {
                // Multiplying before dividing keeps the integer ratio exact up to the final
                // truncation, as in 1920 * 2000 / 4000 = 960.
                BitmapHolder.croppedBitmap = Bitmap.createScaledBitmap(BitmapHolder.croppedBitmap, screenHeight * BitmapHolder.croppedBitmap.getWidth() / BitmapHolder.croppedBitmap.getHeight(), screenHeight, false);
            }
            if (BitmapHolder.croppedBitmap.getWidth() > screenWidth) {
                BitmapHolder.croppedBitmap = Bitmap.createScaledBitmap(BitmapHolder.croppedBitmap, screenWidth, screenWidth * BitmapHolder.croppedBitmap.getHeight() / BitmapHolder.croppedBitmap.getWidth(), false);
            }
        } else {
            if (BitmapHolder.croppedBitmap.getWidth() > screenWidth) {
                BitmapHolder.croppedBitmap = Bitmap.createScaledBitmap(BitmapHolder.croppedBitmap, screenWidth, screenWidth * BitmapHolder.croppedBitmap.getHeight() / BitmapHolder.croppedBitmap.getWidth(), false);
            }
            if (BitmapHolder.croppedBitmap.getHeight() > screenHeight) {
                BitmapHolder.croppedBitmap = Bitmap.createScaledBitmap(BitmapHolder.croppedBitmap, screenHeight * BitmapHolder.croppedBitmap.getWidth() / BitmapHolder.croppedBitmap.getHeight(), screenHeight, false);
            }
        }
        // Only the result code is set; the bitmap travels through the static holder, which the
        // caller must read before another crop overwrites it.
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Same banner setup as the other screens: FB_Banner id, 50 dp height, added to
     * Fb_banner_cantain, with load failures shown as the error text in a long toast.
     */
    public void loadBannerAd(){
        bannerAd = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.Fb_banner_cantain);
        adContainer.addView(bannerAd);

        AdListener listener = new AdListener() {//ads Listener
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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
        };
        bannerAd.setAdListener(listener);

        // Request an ad
        bannerAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final View.OnClickListener clickListener= new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Done sets the result before the back path runs, so leaving this way still
                // returns RESULT_OK to the caller.
                case R.id.iv_done:
                    cropAndFinish();
                    // no break: falls through to leave the screen
                case R.id.Iv_back:
                    onBackPressed();
                    break;
                // The rotate buttons turn the image in the crop view by minus or plus 90 degrees,
                // while the crop frame stays square.
                case R.id.buttonRotateLeft:
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.cropImageView);
        findViewById(R.id.iv_done).setOnClickListener(clickListener);
        findViewById(R.id.Iv_back).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);
        loadBannerAd();
        // Square mode is set before the image, so the first frame shown is already square.
        cropView.setCropMode(CropImageView.CropMode.SQUARE);
        // The caller must pass the URI string under "image_Uri"; it is turned back into a Uri
        // here.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream imageStream = null;
        // A URI that cannot be opened is logged, and the stream stays null.
        try {
            imageStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Decoding runs at full size with no options, and a stream that yields no image leaves
        // bitmap null.
        final Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
        // The stream is closed once decoded; a failure to close is only logged.
        try {
            if (imageStream != null)
                imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without an image there is nothing to crop, so the screen closes without a result.
        if (bitmap == null)
            finish();
        // finish above only schedules closing, so this line still runs, with null in that case.
        cropView.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity's own teardown; it is null only if onCreate
        // stopped before loadBannerAd.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

}
