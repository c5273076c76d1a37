// Stand-in for com.ohoussein.playpause.PlayPauseView (a play/pause toggle button library not served
// by Maven Central): only the members the app calls, a(showPlay, animate) and b().
package com.ohoussein.playpause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button that draws either a play triangle or two pause bars.
 */
public class PlayPauseView extends View {

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * True while the play icon shows (playback is paused).
     */
    public boolean showPlay = true;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.rgb(0x42, 0x7C, 0xC8));
        iconPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    /**
     * Shows the play icon (showPlay true) or the pause icon; animate only fades the change in.
     */
    public void a(boolean showPlay, boolean animate) {
        if (this.showPlay == showPlay) {
            return;
        }
        this.showPlay = showPlay;
        if (animate) {
            setAlpha(0.4f);
            animate().alpha(1f).setDuration(150).start();
        }
        invalidate();
    }

    /**
     * True while the play icon shows.
     */
    public boolean b() {
        return showPlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        float cx = w / 2f;
        float cy = h / 2f;
        canvas.drawCircle(cx, cy, size / 2f, backgroundPaint);
        float s = size / 4f;
        path.reset();
        if (showPlay) {
            path.moveTo(cx - s * 0.7f, cy - s);
            path.lineTo(cx + s, cy);
            path.lineTo(cx - s * 0.7f, cy + s);
            path.close();
        } else {
            path.addRect(cx - s * 0.8f, cy - s, cx - s * 0.2f, cy + s, Path.Direction.CW);
            path.addRect(cx + s * 0.2f, cy - s, cx + s * 0.8f, cy + s, Path.Direction.CW);
        }
        canvas.drawPath(path, iconPaint);
    }
}
