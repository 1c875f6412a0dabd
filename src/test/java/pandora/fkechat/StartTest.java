/*
 * Checks the first screens through Robolectric: the splash, which opens MainActivity after six
 * seconds when no ad shows, then MainActivity's font, policy link, overflow menu and exit dialog.
 * Each test builds its own activity and reads what it started from the activity's or the
 * application's shadow. tapMenuItem clicks by index, so the menu order matters: 0 shares, 1 opens
 * the developer page and 2 opens the app's store page. RefusingMediaStore takes the media store's
 * place to make saving the shared picture fail.
 */
package pandora.fkechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.SplashAdListener;

/** Jobs 1 to 5: the splash, the start screen, the policy page, the menu and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    /**
     * The app's store link, expected in the share text, in menu item 2 and from the rate button.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=pandora.fkechat&hl=en";

    @Test
    public void splashOpensMainAfterSixSecondsWithoutAd() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // InterstitialAd here never loads, so the splash can only move on through its timer.
        assertFalse(splash.interstitialAd.isAdLoaded());
        // At 5.9 s nothing has started yet; 0.1 s more reaches the six seconds.
        ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
        // A short real-time pause gives work on other threads a chance to post before the check
        // that nothing has started.
        Thread.sleep(100);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitFor(splash::isFinishing);
        next(splash, MainActivity.class);
    }

    @Test
    public void closedInterstitialOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The listener is called directly because no ad is ever shown; closing the ad must finish
        // the splash at once and start MainActivity.
        new SplashAdListener(splash).onInterstitialDismissed(splash.interstitialAd);
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    @Test
    public void startScreenUsesTheFontAndOpensHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.font);
        // The font MainActivity holds is the typeface set on the title.
        assertEquals(main.font, ((TextView) main.findViewById(R.id.tv_title)).getTypeface());
        click(main, R.id.start);
        next(main, HomeActivity.class);
    }

    @Test
    public void policyOpensThePageOnlyWithANetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.pp_policy);
        WebviewActivity page = next(main, WebviewActivity.class);
        // The web view must have loaded the URL from privacy_policy_url.
        assertEquals(text(R.string.privacy_policy_url), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Clears the earlier start so the null check below sees only what this second tap started.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.pp_policy);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Opens the overflow menu and taps its item at index. */
    private void tapMenuItem(MainActivity main, int index) {
        click(main, R.id.pop_menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content may hold the list under android.R.id.list or may be the list itself,
        // so both are tried.
        ListView items = (ListView) popup.getContentView().findViewById(android.R.id.list);
        if (items == null)
            items = (ListView) popup.getContentView();
        items.performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    /** A media store that takes no picture in, as when the storage permission was denied. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * insert returns null, as when the picture cannot be saved, so the share must go out with
         * text only.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void menuSharesAndOpensTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapMenuItem(main, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which carries the text and the picture's
        // stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fake Chat Developed By :" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Registering under MediaStore.AUTHORITY puts this provider in the media store's place for
        // the rest of the test.
        Robolectric.buildContentProvider(RefusingMediaStore.class).create(MediaStore.AUTHORITY);
        tapMenuItem(main, 0);
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Fake Chat Developed By :" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Item 1 opens the developer's store page and item 2 the app's own page.
        tapMenuItem(main, 1);
        assertEquals("https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en", shadowOf(main).getNextStartedActivity().getDataString());
        tapMenuItem(main, 2);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeLinksWithoutAnAppShowAToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // checkActivities(true) makes startActivity throw when no activity handles the intent, as
        // on a device without the store app; the app must catch that and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapMenuItem(main, 1);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes sure the second check sees a new toast and not the first one.
        ShadowToast.reset();
        tapMenuItem(main, 2);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    private Dialog exitDialog(MainActivity main) {
        // Back shows the exit dialog instead of leaving.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are You Sure Leave this app", ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
        return dialog;
    }

    @Test
    public void exitDialogStaysLeavesOrRates() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = exitDialog(main);
        // No only closes the dialog and keeps the app open.
        assertTrue(dialog.findViewById(R.id.btn_no).performClick());
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        dialog = exitDialog(main);
        // Rate closes the dialog and opens the store page.
        assertTrue(dialog.findViewById(R.id.btn_rate).performClick());
        assertFalse(dialog.isShowing());
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());

        dialog = exitDialog(main);
        // Yes closes the dialog and finishes the activity.
        assertTrue(dialog.findViewById(R.id.btn_yes).performClick());
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }
}
