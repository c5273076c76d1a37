/*
 * Implements RectScorer with value-based equals and hashCode, so two instances with the same ratio
 * compare equal.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Objects;

/** Scores a rectangle by its height multiplied by a fixed ratio. */
public final class HeightRatioShape implements RectScorer {

  private final float ratio;

  public HeightRatioShape(float ratio) {
    this.ratio = ratio;
  }

  @Override
  public float computeScore(RectF rect) {
    // A rectangle 20 tall with a ratio of 0.5 scores 10; width plays no part.
    return rect.height() * (float) ratio;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof HeightRatioShape)) {
      return false;
    }

    HeightRatioShape that = (HeightRatioShape) o;
    return this.ratio == that.ratio;
  }

  @Override
  public int hashCode() {
    return Objects.hash(ratio);
  }
}
