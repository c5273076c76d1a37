/*
 * Wraps a drawable and draws it rotated about the centre of its bounds. Each draw schedules run 20
 * ms later, and run advances the angle and invalidates, which triggers the next draw. The spin
 * therefore lasts only while the drawable keeps being drawn. The counter-clockwise direction
 * mirrors the same angle.
 */
package unnamed;

import com.facebook.drawee.drawable.CloneableDrawable;
import com.facebook.drawee.drawable.DrawableUtils;
import com.facebook.drawee.drawable.ForwardingDrawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.Objects;

public class SpinnerDrawable extends ForwardingDrawable implements Runnable, CloneableDrawable {

    /**
     * Grows without wrapping; canvas.rotate accepts any number of degrees.
     */
    public float rotation = 0.0f;

    public boolean scheduled = false;

    public boolean clockwise;

    public int period;

    public SpinnerDrawable(Drawable drawable, int period) {
        super(Objects.requireNonNull(drawable));
        this.period = period;
        this.clockwise = true;
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        Rect bounds2 = this.getBounds();
        int i = bounds2.right - bounds2.left;
        int i2 = bounds2.bottom - bounds2.top;
        float rotation = this.rotation;
        if (!this.clockwise) {
            // For example, 30 degrees becomes 330.
            rotation = 360.0f - rotation;
        }
        // Integer division: a width of 101 puts the pivot 50 pixels from the left.
        canvas.rotate(rotation, i / 2 + bounds2.left, i2 / 2 + bounds2.top);
        Drawable drawable = this.getCurrent();
        if (drawable != null) {
            drawable.draw(canvas);
        }
        canvas.restoreToCount(save);
        // The flag keeps repeated draws from queuing more than one pending callback.
        if (!this.scheduled) {
            this.scheduled = true;
            this.scheduleSelf(this, SystemClock.uptimeMillis() + 20);
        }
    }

    @Override
    public void run() {
        this.scheduled = false;
        // The step is truncated to whole degrees. With period 1000, (20/1000)*360 = 7.2, so the
        // angle grows by 7. Periods above 7200 give a step of 0.
        this.rotation += (int) ((20.f / this.period) * 360.f);
        this.invalidateSelf();
    }

    /**
     * A copy spinning the same way at the same period around a copy of the wrapped drawable.
     */
    @Override
    public Drawable cloneDrawable() {
        SpinnerDrawable copy = new SpinnerDrawable(DrawableUtils.cloneDrawable(getDrawable()), period);
        copy.clockwise = clockwise;
        return copy;
    }

}
