/*
 * Draws a wrapped nine-patch image and clips it to the rounded path only when rounding is on,
 * rebuilding the transform and path before each clipped draw.
 */
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import com.facebook.imagepipeline.systrace.FrescoSystrace;

public class ClippedNinePatchDrawable extends RoundedDrawable {

    public ClippedNinePatchDrawable(NinePatchDrawable wrapped) {
        super(wrapped);
    }

    @Override
    public void draw(Canvas canvas) {
        FrescoSystrace.beginSection("ClippedNinePatchDrawable#draw");
        if (!this.shouldRound()) {
            super.draw(canvas);
            // Each branch closes the trace section opened above, so begin and end stay paired.
            FrescoSystrace.endSection();
        } else {
            this.updateTransform();
            this.updatePath();
            canvas.clipPath(this.mPath);
            super.draw(canvas);
            FrescoSystrace.endSection();
        }
    }
}
