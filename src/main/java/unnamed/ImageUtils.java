/*
 * Static helper with no state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/** Picture helpers for the avatars. */
public class ImageUtils {
    /**
     * The round avatar of a square bitmap: the bitmap scaled to size x size, with everything
     * outside the inscribed circle left transparent.
     */
    public static Bitmap circleCrop(Bitmap bitmap, int size) {
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as the mask; with anti-aliasing on, its edge gets partial
        // alpha.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap only where the circle drew. At size 300, pixel (0,0) stays
        // transparent, while (150,150) takes the picture's colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole source rectangle is stretched to size by size, so a source that is not square
        // is distorted rather than cut.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, size, size), paint);
        return output;
    }
}
