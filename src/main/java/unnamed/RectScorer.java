/*
 * Single-method interface that maps a RectF to a float score.
 */
package unnamed;

import android.graphics.RectF;

public interface RectScorer {
    float computeScore(RectF rect);
}
