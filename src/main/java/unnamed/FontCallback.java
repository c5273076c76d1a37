package unnamed;

import android.graphics.Typeface;

/**
 * Callback that receives either a failure reason code or a loaded typeface.
 */
public abstract class FontCallback {
    public abstract void onFailed(int reason);

    public abstract void onFontLoaded(Typeface font, boolean cache);
}
