/*
 * Start screen of the app: a banner ad, a Start button that opens HomeActivity, a privacy-policy
 * link that opens WebviewActivity only when a network is up, and a popup menu for sharing, the
 * developer's store page and rating. On API level 23 and above it asks for storage and camera
 * permissions at launch when any is missing. Back does not leave directly but opens a confirm
 * dialog with its own banner, whose No, Yes and Rate buttons are handled by separate listener
 * classes. One font loaded from assets styles the title, the policy link and the dialog text.
 */
package pandora.fkechat;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import unnamed.ExitAdListener;
import unnamed.ExitCancelListener;
import unnamed.ExitConfirmListener;
import unnamed.RateDialogListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public ImageView startButton;
    public Typeface font;
    public ImageView menuButton;
    public AdView bannerAd;
    public TextView policyView;
    /**
     * Called from onCreate after setContentView, since it looks up Fb_banner_cantain in this
     * activity's layout; an ad error is shown in a long toast.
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
    /**
     * NEW_TASK with CLEAR_TASK starts the store page in a fresh task, clearing any existing task
     * for it. When no app can handle the link, a toast is shown instead.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=pandora.fkechat&hl=en");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns false when there is no active network at all, and true when one is connected or
     * still connecting, so a connection in progress already counts.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    @Override
    public void onBackPressed() {
        // A new dialog and a new banner are built on every back press. The dialog is not
        // cancelable, so back or an outside tap cannot dismiss it; only its buttons can.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AdView dialogBannerAd=new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        // The dialog's banner goes into the container inside the dialog layout, found through
        // dialog.findViewById after setContentView, and ExitAdListener receives its events.
        LinearLayout adContainer = dialog.findViewById(R.id.Fb_banner_cantain);
        adContainer.addView(dialogBannerAd);
        dialogBannerAd.setAdListener(new ExitAdListener(this));
        dialogBannerAd.loadAd();//exit banner ad load

                TextView dialogTitle = dialog.findViewById(R.id.txt_dia);
                  dialogTitle.setTypeface(font);
                  dialogTitle.setText("Are You Sure Leave this app");

                  // btn_no is labelled "NO" and gets the cancel listener; btn_yes is labelled
                  // "Yes" and gets the confirm listener.
                  TextView noButton = dialog.findViewById(R.id.btn_no);
                  noButton.setText("NO");
                  noButton.setTypeface(font);
                  noButton.setOnClickListener(new ExitCancelListener(this, dialog));
                  TextView yesButton = dialog.findViewById(R.id.btn_yes);
                  yesButton.setText("Yes");
                  yesButton.setTypeface(font);
                  yesButton.setOnClickListener(new ExitConfirmListener(this,dialog));

                  // The Rate button is forced visible and gets RateDialogListener with this
                  // activity and the dialog.
                  TextView rateButton = dialog.findViewById(R.id.btn_rate);
                  rateButton.setTypeface(font);
                  rateButton.setVisibility(View.VISIBLE);
                  rateButton.setTypeface(font);
                  rateButton.setOnClickListener(new RateDialogListener(this,dialog));
                  dialog.show();
    }
    @Override
    public void onClick(View view) {

            // The start image and the policy text both use this listener; any other id does
            // nothing.
            int id = view.getId();

            if (id == R.id.pp_policy) {
                // Without an active or connecting network the policy page is not opened, and a
                // short toast is shown.
                if (isNetworkAvailable()) {
                    Intent policyIntent = new Intent(getApplicationContext(), WebviewActivity.class);
                    startActivity(policyIntent);
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }

            else if (id == R.id.start) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
            }
        }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Fullscreen is set after setContentView, hiding the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The three permissions are requested together, with request code 10, when any one of them
        // is not yet granted. Below API level 23 no runtime check runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (!(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 10);
        loadBannerAd();
        // The font has to be loaded here before onBackPressed can run, since the exit dialog's
        // texts use it.
        font = Typeface.createFromAsset(getAssets(),"harington.TTF");
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(this);
        TextView title=findViewById(R.id.tv_title);
        title.setTypeface(font);
        policyView = findViewById(R.id.pp_policy);
        policyView.setOnClickListener(this);
        policyView.setTypeface(font);
        menuButton = findViewById(R.id.pop_menu);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh popup is built on each tap, anchored to the tapped view, with items
                    // from R.menu.menu and this activity handling the choice.
                    PopupMenu popup = new PopupMenu(MainActivity.this, view);
                    popup.setOnMenuItemClickListener(MainActivity.this);

                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu, popup.getMenu());
                popup.show();
            }
        });

    }


    @Override
    public void onDestroy() {
        // The main banner is destroyed before the activity's own teardown.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {


        // Each handled item returns true to mark the click consumed; any other item goes to the
        // activity's standard options handling.
        switch (menuItem.getItemId()) {
            case R.id.share:
                // Share adds the bundled banner image to MediaStore on every use and sends it
                // together with the store link text. When MediaStore refuses the image, only the
                // text is sent.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, "Fake Chat" + " Developed By :"+"https://play.google.com/store/apps/details?id=pandora.fkechat&hl=en");
                String bannerUri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.banner),null,null);
                if (bannerUri != null)
                    share.putExtra(Intent.EXTRA_STREAM,Uri.parse(bannerUri));
                startActivity(Intent.createChooser(share,"Share Image using"));
                return true;

            // Unlike openPlayStore, this link is started without task flags, in the current task.
            case R.id.more:
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                return true;

            case R.id.rate_us:
                openPlayStore();

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
    }
