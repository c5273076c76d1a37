/*
 * Draws a Material shape and then punches a transparent rectangle into it: a DST_OUT paint clears
 * the pixels inside bounds after the shape is drawn. The shape and the clear are kept in their own
 * layer, either the host View's hardware layer or an off-screen canvas layer that is restored
 * afterwards, so the clear affects only the shape. setCutoutBounds moves the hole and requests a
 * redraw.
 */
package unnamed;

import android.graphics.drawable.Drawable.Callback;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

public class CutoutDrawable extends MaterialShapeDrawable {
    public final Paint paint;
    public final RectF bounds;

    public int savedLayerId;

    public CutoutDrawable() {
        this(null);
    }

    public CutoutDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        super(shapeAppearanceModel == null ? new ShapeAppearanceModel() : shapeAppearanceModel);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // -1 is opaque white; under DST_OUT only the paint's alpha counts, and full alpha removes
        // the covered pixels completely.
        this.paint.setColor(-1);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bounds = new RectF();
    }

    public void setCutoutBounds(RectF bounds) {
        setCutoutBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public void setCutoutBounds(float left, float top, float right, float bottom) {
        // Skips invalidateSelf when the rectangle is unchanged, so repeated identical calls cause
        // no redraw.
        if (left != this.bounds.left || top != this.bounds.top || right != this.bounds.right || bottom != this.bounds.bottom) {
            this.bounds.set(left, top, right, bottom);
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Callback callback = getCallback();
        if (isHostView(callback)) {
            View view = (View) callback;
            // The DST_OUT cutout is drawn through a hardware layer on the host view.
            if (view.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            // Without a host View, an off-screen layer the size of the canvas receives the shape
            // and the cutout, and its id is kept for the matching restore.
            this.savedLayerId = canvas.saveLayer(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), null);
        }
        super.draw(canvas);
        canvas.drawRect(this.bounds, this.paint);
        // Checks the callback again so that the restore happens only when saveLayer ran and
        // savedLayerId is set.
        if (!isHostView(getCallback())) {
            canvas.restoreToCount(this.savedLayerId);
        }
    }

    public final boolean isHostView(Callback callback) {
        return callback instanceof View;
    }
}
