/*
 * FontCallback wrapper. When a font loads, it first updates the paint's measure state through the
 * TextAppearance with the new typeface, then forwards the typeface and flag to the delegate. A
 * failure is only forwarded, leaving the paint unchanged.
 */
package unnamed;

import com.google.android.material.resources.TextAppearance;

import android.graphics.Typeface;
import android.text.TextPaint;

public class TypefaceApplier extends FontCallback {

    public final TextAppearance owner;
    public final TextPaint paint;
    public final FontCallback delegate;

    public TypefaceApplier(TextAppearance owner, TextPaint paint, FontCallback delegate) {
        this.owner = owner;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public void onFontLoaded(Typeface typeface, boolean b) {
        owner.updateTextPaintMeasureState(paint, typeface);
        delegate.onFontLoaded(typeface, b);
    }

    @Override
    public void onFailed(int i) {
        delegate.onFailed(i);
    }

}
