/*
 * Stands in for Fresco's libnative-filters.so (from the nativeimagefilters aar), which is built for Android only (named
 * in robolectric.properties): the native method of NativeBlurFilter behind IterativeBoxBlurPostProcessor. As on a
 * device, the bitmap is blurred in place: in each iteration every pixel's four channels become the mean over the
 * (2 * radius + 1) pixels around it in its row, the edge pixels standing in past the edges, then likewise in its column.
 */
package host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.facebook.imagepipeline.nativecode.NativeBlurFilter", isInAndroidSdk = false)
public class HostBlurFilter {
    @Implementation
    protected static void nativeIterativeBoxBlur(Bitmap bitmap, int iterations, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < iterations; i++) {
            blur(pixels, width, height, 1, width, radius);
            blur(pixels, height, width, width, 1, radius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Blurs {@code count} lines of {@code length} pixels: a line's pixels are {@code step} apart, its lines {@code next}. */
    private static void blur(int[] pixels, int length, int count, int step, int next, int radius) {
        int[] line = new int[length];
        for (int l = 0; l < count; l++) {
            for (int p = 0; p < length; p++) {
                line[p] = pixels[l * next + p * step];
            }
            for (int p = 0; p < length; p++) {
                int blurred = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    int sum = 0;
                    for (int k = p - radius; k <= p + radius; k++) {
                        sum += line[Math.min(Math.max(k, 0), length - 1)] >>> shift & 0xff;
                    }
                    blurred |= sum / (2 * radius + 1) << shift;
                }
                pixels[l * next + p * step] = blurred;
            }
        }
    }
}
