package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

/** An object which can be transformed. */
public interface Transformable {
  void applyMatrix(Matrix matrix);

  /**
   * Returns nothing, so any mapped result has to be written into the given rectangle.
   */
  void mapRect(RectF rectF);
}
