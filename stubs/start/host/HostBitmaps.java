/*
 * Stands in for Fresco's libimagepipeline.so, which is built for Android only (named in robolectric.properties): the
 * native method of Bitmaps that a postprocessor uses to copy a decoded cover into the bitmap it then works on. As on a
 * device, the source bitmap's rows of pixels are copied into the destination bitmap of the same size and config.
 */
package host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.facebook.imagepipeline.nativecode.Bitmaps", isInAndroidSdk = false)
public class HostBitmaps {
    @Implementation
    protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
        int width = src.getWidth();
        int[] pixels = new int[width * rows];
        src.getPixels(pixels, 0, width, 0, 0, width, rows);
        dest.setPixels(pixels, 0, width, 0, 0, width, rows);
    }
}
