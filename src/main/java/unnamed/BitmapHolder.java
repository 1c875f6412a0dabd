/*
 * Holds one bitmap at a time in a static field; each write replaces the last.
 */
package unnamed;

import android.graphics.Bitmap;

/** Hands the crop of CropActivity to CreateNewChat, which reads it after request 102. */
public class BitmapHolder {
    public static Bitmap croppedBitmap;
}
