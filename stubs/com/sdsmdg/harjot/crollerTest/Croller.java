/*
 * Stand-in for the Croller rotary knob view (com.sdsmdg.harjot.crollerTest), which is not served
 * by Maven Central. Written from the app's callers only: a round knob with a progress from 0 to
 * max set by dragging around its centre, reported to an OnCrollerChangeListener.
 */
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {
    /**
     * The knob sweeps 300 degrees, starting at the lower left (120 degrees from 3 o'clock).
     */
    private static final float START_ANGLE = 120f;
    private static final float SWEEP_ANGLE = 300f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int max = 100;
    private int progress;
    private OnCrollerChangeListener listener;

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.rgb(60, 120, 240));
        if (attrs != null) {
            // Only max is read, and from the android namespace; the library takes its own
            // attributes, such as the label and its colours, which this stub ignores.
            max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", max);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(max, progress));
        if (clamped == this.progress) return;
        this.progress = clamped;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, clamped);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        setProgress(progress);
        invalidate();
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the track and progress arcs are drawn here, while the library's knob also draws its
     * label text and an indicator.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arc.set(left, top, left + size, top + size);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (max > 0) {
            canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * progress / max, false, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps a touch point to the progress at that angle around the centre. Points in the gap
     * below the knob snap to the nearer end.
     */
    private int progressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        return (int) Math.round(fromStart / SWEEP_ANGLE * max);
    }
}
