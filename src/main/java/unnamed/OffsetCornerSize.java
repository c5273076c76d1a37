/*
 * Wraps another RectScorer, adds a fixed offset to its score and clamps the sum at zero. The
 * constructor collapses nested OffsetCornerSize wrappers into one by summing their offsets. As a
 * result, equality and hashing compare the innermost scorer and the total offset.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements RectScorer {
    public final float offset;
    public final RectScorer inner;

    public OffsetCornerSize(float offset, RectScorer inner) {
        // An offset of 2 around an offset of 3 around scorer S becomes one instance with offset 5
        // and inner S.
        while (inner instanceof OffsetCornerSize) {
            offset += ((OffsetCornerSize) inner).offset;
            inner = ((OffsetCornerSize) inner).inner;
        }
        this.inner = inner;
        this.offset = offset;
    }

    @Override
    public float computeScore(RectF paramRectF) {
        // An inner score of 4 with offset -6 gives 0, not -2.
        return Math.max(0.0F, this.inner.computeScore(paramRectF) + this.offset);
    }

    @Override
    public boolean equals(Object paramObject) {
        boolean bool = true;
        if (this == paramObject) {
            return true;
        }
        if (!(paramObject instanceof OffsetCornerSize)) {
            return false;
        }
        paramObject = (OffsetCornerSize) paramObject;
        // Equal only when the inner scorers are equal and the offsets match exactly.
        if ((!this.inner.equals(((OffsetCornerSize) paramObject).inner)) || (this.offset != ((OffsetCornerSize) paramObject).offset)) {
            bool = false;
        }
        return bool;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.inner, Float.valueOf(this.offset)});
    }
}
