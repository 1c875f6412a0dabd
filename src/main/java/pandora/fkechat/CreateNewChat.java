/*
 * Edits one conversation's name, status and profile picture, then hands the conversation back to
 * the screen that started it. It reads a serialized Conversation and a position from the starting
 * intent and shows the stored picture as a circle. A tap on the picture runs a pick-then-crop
 * chain: the gallery result (request 101) opens CropActivity, and its result (request 102) is read
 * from BitmapHolder, squared, written as a new PNG and shown. Save copies the fields and file path
 * into the conversation and returns it with the same position, unless a loaded interstitial is
 * shown instead. Banner and interstitial ads are loaded on create and released on destroy.
 */
package pandora.fkechat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;

import unnamed.BitmapHolder;
import unnamed.Conversation;
import unnamed.CreateChatAdListener;
import unnamed.ImageUtils;

public class CreateNewChat extends AppCompatActivity implements View.OnClickListener {
    public ImageView profileImageView;
    public Bitmap profileBitmap;
    public Matrix rotationMatrix;
    public EditText nameEdit, statusEdit;
    /**
     * Degrees to turn a newly cropped picture by; the rotation step runs only when this is above
     * zero.
     */
    public int rotation;
    public Conversation conversation;
    /**
     * Index the caller passed under "position", 0 when absent; it goes back unchanged so the
     * caller can put the edited conversation at the same index.
     */
    public int position;
    /**
     * The picture file for this conversation; saveChat accepts Save only while this file exists on
     * disk.
     */
    public File profileFile;
    public TextView saveView, cancelView;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;

    /**
     * Writes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect.
     * When writing fails the file is removed, so Save stays refused. The stream is still closed
     * in finally when compress throws.
     */
    public void saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
                file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        finally {
            if (out != null) try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void saveChat() {
        // The existence check is the only gate on Save. A picture must have been written by
        // onActivityResult or loaded from conversation.imagePath in onCreate, while name and
        // status may be empty strings.
        if (profileFile != null && profileFile.exists()) {
            conversation.name = nameEdit.getText().toString();
            conversation.status = statusEdit.getText().toString();
            conversation.imagePath = profileFile.getPath();
            // With a loaded interstitial only the ad is shown here: this branch sets no result and
            // does not finish, so updating the conversation fields above is all it does to the
            // data.
            if (interstitialAd!=null&&interstitialAd.isAdLoaded())
            {
                interstitialAd.show();

            } else {

                // The result intent carries the updated conversation, which must be Serializable
                // to go in as an extra, plus the original position. An exception while building it
                // still closes the screen, and the caller then gets whatever result was set before
                // the failure, RESULT_CANCELED if none.
                new Thread() {
                    @Override
                    public void run() {

                        try {

                            Intent intent = new Intent();
                            intent.putExtra("conversation", conversation);
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception exception) {

                            finish();

                        }
                    }
                }.start();
            }
        }
        else {
            // The WrongConstant lint suppression on this method covers the 2000 passed where Toast
            // expects LENGTH_SHORT or LENGTH_LONG.
            Toast.makeText(this, "Please Add Profile Image!", 2000).show();
        }

    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 101 is the gallery pick started from onClick. The chosen image's content URI
        // goes on as a string under "image_Uri", the key CropActivity parses, and the crop comes
        // back as request 102.
        if (resultCode == RESULT_OK && requestCode == 101) {
        Uri uri= data.getData();
        Intent cropIntent=new Intent(this,CropActivity.class);
        cropIntent.putExtra("image_Uri", uri.toString());
        startActivityForResult(cropIntent,102);
    }
        // CropActivity returns no data in the intent, so the bitmap is taken from the static
        // BitmapHolder.croppedBitmap it filled. It is forced to 500 by 500 pixels first, so a crop
        // that arrived at 960 by 1920 is squeezed, not cut.
        if (resultCode == RESULT_OK && requestCode == 102) {
            profileBitmap = BitmapHolder.croppedBitmap;
            profileBitmap = Bitmap.createScaledBitmap(profileBitmap, 500, 500, false);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            profileBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            // Rotates by rotation degrees with filtering; createBitmap with a matrix sizes the
            // result to the rotated bounds.
            if (rotation > 0) {
                rotationMatrix = new Matrix();
                rotationMatrix.postRotate(rotation);
                profileBitmap = Bitmap.createBitmap(profileBitmap, 0, 0, profileBitmap.getWidth(), profileBitmap.getHeight(), rotationMatrix, true);
            }
            // crop the centre square
            if (profileBitmap.getWidth() > profileBitmap.getHeight())
                profileBitmap = Bitmap.createBitmap(profileBitmap, (profileBitmap.getWidth() - profileBitmap.getHeight()) / 2, 0, profileBitmap.getHeight(), profileBitmap.getHeight());
            else if (profileBitmap.getWidth() < profileBitmap.getHeight())
                profileBitmap = Bitmap.createBitmap(profileBitmap, 0, (profileBitmap.getHeight() - profileBitmap.getWidth()) / 2, profileBitmap.getWidth(), profileBitmap.getWidth());
            // profileFile first names the WhatsChat folder under external storage, only so the
            // folder can be created when missing; the result of mkdirs is not checked.
            profileFile = new File(Environment.getExternalStorageDirectory(), "WhatsChat");
            if (!profileFile.exists())
                profileFile.mkdirs();
            // The name comes from the current time, for example WhatsChat/WhatsChat_1734280000000.png,
            // so no earlier picture is overwritten. This replaces the directory path held a moment
            // earlier.
            profileFile = new File(Environment.getExternalStorageDirectory(), "WhatsChat/WhatsChat_" + System.currentTimeMillis() + ".png");
            // If writing fails the PNG is deleted, so the preview below still shows the new
            // picture while saveChat refuses Save.
            saveBitmapToFile(profileBitmap, profileFile);
            // circleCrop receives the square's width as its size, 500 for an unrotated crop.
            profileImageView.setImageBitmap(ImageUtils.circleCrop(profileBitmap, profileBitmap.getWidth()));
        }


        }
    @Override
    public void onClick(View view) {
        // A tap on the picture starts the gallery pick with request 101. The save case has no
        // break and falls into default, which only returns, so nothing else runs after saveChat.
        switch(view.getId()) {
            case R.id.userPic:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
            break;

        case R.id.tv_cancle:
            finish();
            break;
        case R.id.tv_save:
            saveChat();

        default:
            return;
    }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_new_chat);
        Intent intent = getIntent();
        // The caller must supply a Conversation under "conversation". Its name and status fill the
        // two fields below, and it is the object saveChat updates and returns.
        conversation=(Conversation) intent.getSerializableExtra("conversation");
        position= intent.getIntExtra("position", 0);
        profileImageView = findViewById(R.id.userPic);
        profileImageView.setOnClickListener(this);
        nameEdit = findViewById(R.id.nameEdit);
        statusEdit = findViewById(R.id.statusEdit);
        nameEdit.setText(conversation.name);
        statusEdit.setText(conversation.status);
        // The stored image is shown centre-cropped to a square, or the avatar when it cannot be
        // decoded. If imagePath is set but the file is gone, profileFile still points at it while
        // the avatar is shown, so Save stays refused until a new image is picked.
        if (conversation.imagePath != null) {
            profileFile = new File(conversation.imagePath);
            if (profileFile.exists()) {
                profileBitmap = BitmapFactory.decodeFile(profileFile.getAbsolutePath());
            // Centre-crop example for a stored 1200 by 900 picture: the wider branch starts at x =
            // (1200 - 900) / 2 = 150 and keeps a 900 by 900 square. A file that exists but cannot
            // be decoded falls back to the avatar while profileFile still points at it, so Save
            // stays accepted.
            if (profileBitmap == null)
                profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
            else if (profileBitmap.getWidth() > profileBitmap.getHeight())
                profileBitmap = Bitmap.createBitmap(profileBitmap, (profileBitmap.getWidth() - profileBitmap.getHeight()) / 2, 0, profileBitmap.getHeight(), profileBitmap.getHeight());
            else if (profileBitmap.getWidth() < profileBitmap.getHeight())
                profileBitmap = Bitmap.createBitmap(profileBitmap, 0, (profileBitmap.getHeight() - profileBitmap.getWidth()) / 2, profileBitmap.getWidth(), profileBitmap.getWidth());
            } else
                profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        } else
            profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        // Each branch above assigns profileBitmap, with the bundled avatar as the fallback, before
        // the circle preview is drawn.
        profileImageView.setImageBitmap(ImageUtils.circleCrop(profileBitmap, profileBitmap.getWidth()));
        saveView = findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);
        cancelView = findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(this);
        loadBannerAd();
        // The interstitial is requested here with video caching, so saveChat can show it if it has
        // finished loading by the time Save is pressed; CreateChatAdListener receives its events.
        interstitialAd=new InterstitialAd(CreateNewChat.this,getString(R.string.Fb_Interstital));
        interstitialAd.setAdListener(new CreateChatAdListener(this));
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * Back is ignored; Cancel and Save are the ways out of this screen that this class handles.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void onDestroy() {
        // Both ads are destroyed before the activity's own teardown; either is null if onCreate
        // did not reach it.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd!=null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
    /**
     * Creates a 50 dp banner with the id from the FB_Banner string, adds it to the
     * Fb_banner_cantain container and requests an ad. A failed load shows the ad network's error
     * message in a long toast, and the other callbacks do nothing.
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
    }
