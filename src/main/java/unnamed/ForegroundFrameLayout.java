/*
 * Vertical/horizontal linear layout that paints one foreground drawable over its children. The
 * drawable comes from a setter or XML attributes. draw() runs the normal drawing first and then
 * the foreground. The foreground's bounds are recomputed lazily: size changes and changed layouts
 * raise a flag, and the next draw places the drawable with Gravity.apply using its intrinsic size.
 * Drawable state, hotspot and jump-to-state calls are forwarded so a stateful or ripple foreground
 * reacts to touches.
 */
package unnamed;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Layout that draws a foreground drawable on top of its children and positions it by a gravity.
 */
public class ForegroundFrameLayout extends LinearLayoutCompat {

    public Drawable foreground;

    public boolean foregroundInsidePadding;

    /**
     * Both rects are reused on every bounds update so draw() allocates nothing.
     */
    public final Rect selfBounds;

    public final Rect overlayBounds;

    public int foregroundGravity;

    /**
     * Set by onSizeChanged and onLayout, cleared by draw() once bounds are recomputed.
     */
    public boolean foregroundBoundsChanged;

    public ForegroundFrameLayout(Context context) {
        this(context, null);
    }

    public ForegroundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selfBounds = new Rect();
        this.overlayBounds = new Rect();
        // Defaults are set before the attributes are read so each attribute falls back to them.
        this.foregroundGravity = Gravity.FILL;
        this.foregroundInsidePadding = true;
        this.foregroundBoundsChanged = false;
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        this.foregroundGravity = attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }
        this.foregroundInsidePadding = attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        // The TypedArray must be recycled after all reads, so it comes last.
        attributes.recycle();
    }

    /**
     * Sets the drawable that is drawn on top of all children.
     *
     * @param drawable The Drawable to be drawn on top of the children.
     */
    @Override
    public void setForeground(Drawable drawable) {
        if (this.foreground != drawable) {
            if (this.foreground != null) {
                // Detaching the old drawable stops it invalidating or scheduling animation frames
                // on this view.
                this.foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = drawable;
            if (drawable != null) {
                // Layouts skip drawing by default; this lets draw() run so the foreground appears
                // even with no background.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    // A stateful drawable is given the current state right away, so a pressed view
                    // shows it correctly.
                    drawable.setState(getDrawableState());
                }
                if (this.foregroundGravity == 119) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                // With no foreground there is nothing extra to paint, so the view can skip drawing
                // again.
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    /**
     * Sets the gravity used to position the foreground drawable.
     *
     * @param gravity The gravity to apply with the foreground drawable.
     */
    @Override
    public void setForegroundGravity(int gravity) {
        if (this.foregroundGravity != gravity) {
            // When no bits of the first mask are set, default bits are ORed in; the second test
            // does the same for the other axis. A partial gravity therefore always has both axes.
            if ((8388615 & gravity) == 0) {
                gravity |= 8388611;
            }
            if ((gravity & 112) == 0) {
                gravity |= 48;
            }
            this.foregroundGravity = gravity;
            if (this.foregroundGravity == 119 && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Without this, invalidations coming from the foreground's callback would be ignored and
        // its animations would not redraw.
        return super.verifyDrawable(who) || who == this.foreground;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.foreground != null) {
            this.foreground.jumpToCurrentState();
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed, focused and similar states are passed on, so the foreground changes with the
        // view.
        if (this.foreground != null && this.foreground.isStateful()) {
            this.foreground.setState(getDrawableState());
        }
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.foreground != null) {
            // Hotspot moves ripple-style foregrounds to the touch point.
            this.foreground.setHotspot(x, y);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the flag is set. Bounds wait for the next draw, when final width and height are
        // known.
        this.foregroundBoundsChanged = true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.foreground != null) {
            Drawable foreground = this.foreground;
            if (this.foregroundBoundsChanged) {
                this.foregroundBoundsChanged = false;
                Rect selfBounds = this.selfBounds;
                Rect overlayBounds = this.overlayBounds;
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                // True uses the whole view (0,0,w,h). False insets by padding: a 200x100 view with
                // 10px padding gives (10,10,190,90).
                if (this.foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                // Gravity.apply fits the intrinsic width and height into selfBounds and writes the
                // result to overlayBounds. A fill gravity stretches it over the whole rect.
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }
            // Painted after super.draw, so it always lies over the children.
            foreground.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // ORed rather than assigned, so an unchanged layout cannot clear a change that
        // onSizeChanged already flagged.
        this.foregroundBoundsChanged = changed | this.foregroundBoundsChanged;
    }
}
