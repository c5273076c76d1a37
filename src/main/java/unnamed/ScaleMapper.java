package unnamed;

import com.google.android.material.shape.AdjustedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ScaleMapper implements ShapeAppearanceModel.CornerSizeUnaryOperator {
    public final float strength;

    public ScaleMapper(MaterialShapeDrawable owner, float strength) {
        this.strength = strength;
    }

    /**
     * Corner sizes that are already relative are returned unchanged, and any other kind is wrapped with
     * strength.
     */
    public CornerSize apply(CornerSize cornerSize) {
        if(!(cornerSize instanceof RelativeCornerSize)) {
            return new AdjustedCornerSize(strength, cornerSize);
        }
        return cornerSize;
    }
}
