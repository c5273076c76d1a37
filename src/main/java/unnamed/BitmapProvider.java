package unnamed;

import com.facebook.common.references.CloseableReference;

import android.graphics.Bitmap;

/**
 * Subclasses create bitmaps on demand.
 */
public abstract class BitmapProvider {
    /**
     * Creates a bitmap of the requested size and bitmap config and returns a reference to it.
     */
    public abstract CloseableReference<Bitmap> createBitmap(
int width, int height, Bitmap.Config bitmapConfig);
}
