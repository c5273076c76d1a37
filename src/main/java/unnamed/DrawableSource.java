package unnamed;

import android.graphics.drawable.Drawable;

/** An object that has a {@link Drawable} source which can be retrieved. */
public interface DrawableSource {
  /** Gets the {@link Drawable} from the source. */
  Drawable getDrawable();

  /**
   * Variant of getDrawable that takes a caller-supplied fallback drawable.
   */
  Drawable getDrawableOrDefault(Drawable defaultDrawable);
}
