/*
 * Base for Robolectric tests that drive screens the way a user would. A screen is started through
 * next, which takes the intent the caller queued and parcels it the way the system would, and
 * results flow back through giveBack; pick and choosePicture play the part of the gallery and the
 * crop. Every helper idles the main looper after acting, so posted work has run before a test
 * asserts. deviceRules runs before each test.
 */
package pandora.fkechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.StrictMode;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** What the tests share: starting screens as the app starts them, and the devices they answer for. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /** Waits for what the app does on a thread of its own. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 5 seconds; the assert fails the test as soon as the deadline
        // passes with done still false.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10))
            assertTrue("timed out", System.currentTimeMillis() < end);
        // Work that the other thread posted to the main thread runs only once the looper is idled.
        ShadowLooper.idleMainLooper();
    }

    /** The intent as the other screen gets it: Android parcels it between the two. */
    public static Intent parcelled(Intent intent) {
        if (intent == null)
            return null;
        // Writing to a Parcel and reading back copies every extra, so a Serializable extra comes
        // back as a new object, as it does between real screens.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The write left the position at the end, so reading must start again from 0.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycling returns the parcel to its pool; the copy no longer needs it.
        parcel.recycle();
        return copy;
    }

    /** The next screen that caller started, started in its turn. */
    public static <T extends Activity> T next(Activity caller, Class<T> type) {
        // Peeking first lets the assertion report the actual intent, or null, before anything is
        // consumed.
        Intent intent = shadowOf(caller).peekNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        // Consuming the intent makes the next call look at the following started screen.
        shadowOf(caller).getNextStartedActivity();
        // setup takes the screen through create, start, resume and visible, so it is ready for
        // clicks.
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** Hands what callee returned to caller, which started it for a result. */
    public static void giveBack(Activity caller, Activity callee) {
        // The callee's own intent names the request; receiveResult matches it against what caller
        // started for a result to find the request code.
        Intent started = callee.getIntent();
        // The result intent is parcelled too, so the caller reads copies; a callee that set no
        // result passes null.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), parcelled(shadowOf(callee).getResultIntent()));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Android stops an app that targets 24 or later when it hands a file: URI to another app. And
     * as on a device, the public folders such as Pictures lie inside external storage.
     */
    @Before
    public void deviceRules() throws Exception {
        // Reached by reflection rather than a direct call; once enabled, handing a file: URI to
        // another screen ends the test with an error.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        // Pointing external storage at the parent of Pictures makes getExternalStorageDirectory
        // and the public folders agree.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
    }

    /** Answers the gallery or camera intent that caller started last with a picture. */
    public static void pick(Activity caller, Bitmap picture) throws IOException {
        // Consumes the pending request, so the same request cannot be answered twice.
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        // A camera request carries its own output Uri and the picture is written there; a gallery
        // request has none and gets a temporary PNG instead.
        Uri output = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File file = File.createTempFile("pick", ".png");
        file.deleteOnExit();
        // try-with-resources closes the stream, so the picture is complete before the result is
        // delivered.
        try (OutputStream out = output != null ? caller.getContentResolver().openOutputStream(output) : new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both kinds of request get the temporary file as data; for a camera request that file
        // stays empty and the picture is only at the output Uri.
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    /** A file that the gallery could hand over and that holds no picture. */
    public static File notAPicture() throws IOException {
        // The name ends in .png but the content is text, so BitmapFactory decodes it to null.
        File file = File.createTempFile("broken", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), "not a picture".getBytes());
        return file;
    }

    /** Taps the contact's picture, picks one from the gallery and crops it with Done. */
    public static void choosePicture(CreateNewChat create, Bitmap bitmap) throws IOException {
        // The tap must start a gallery pick, checked by its action, before pick answers it.
        click(create, R.id.userPic);
        assertEquals(Intent.ACTION_PICK, shadowOf(create).peekNextStartedActivityForResult().intent.getAction());
        pick(create, bitmap);
        // CreateNewChat starts the crop screen once the picked picture arrives.
        CropActivity crop = next(create, CropActivity.class);
        click(crop, R.id.iv_done);
        // Done sets the crop result, and giveBack delivers it so CreateNewChat can read the
        // cropped bitmap.
        giveBack(create, crop);
    }

    /**
     * A single colour makes pixel checks exact wherever they sample.
     */
    public static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns false when the view has no click listener, so the assert catches a
        // tap that does nothing; an id missing from the layout fails with a null pointer instead.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    public static String text(int id) {
        // Reads a string resource of the test application, so checks follow the resource rather
        // than a copy of its text.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
