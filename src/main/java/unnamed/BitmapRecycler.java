package unnamed;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.Pool;

import android.graphics.Bitmap;

/**
 * Creates one pixel wide RGB_565 bitmaps for a given size and recycles them.
 */
public class BitmapRecycler implements Pool {
    @Override // unnamed.bu
    public Object get(int i) {
        return Bitmap.createBitmap(1, (int) Math.ceil(i / 2.0), Bitmap.Config.RGB_565);
    }

    @Override // unnamed.bu
    public void release(Object obj) {
        ((Bitmap) obj).recycle();
    }

    /**
     * Nothing is pooled, so there is nothing to trim.
     */
    @Override
    public void trim(MemoryTrimType trimType) {
    }
}
