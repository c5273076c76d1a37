package unnamed;

import android.graphics.Bitmap;

/**
 * Creates one pixel wide RGB_565 bitmaps for a given size and recycles them.
 */
public class BitmapRecycler implements bu {
    @Override // unnamed.bu
    public Object get(int i) {
        return Bitmap.createBitmap(1, (int) Math.ceil(i / 2.0), Bitmap.Config.RGB_565);
    }

    @Override // unnamed.bu
    public void a(Object obj) {
        ((Bitmap) obj).recycle();
    }
}
