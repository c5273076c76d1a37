package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;

public class ClippedNinePatchDrawable extends NinePatchWrapper {

    public ClippedNinePatchDrawable(NinePatchDrawable wrapped) {
        super(wrapped);
    }

    @Override
    public void draw(Canvas canvas) {
        Tracer.mark();
        if (!this.isClipped()) {
            super.draw(canvas);
            Tracer.mark();
        } else {
            // Order matters: transform, then path, then the clip, all before drawing, so the
            // nine-patch draws only inside clipPath.
            this.updateTransform();
            this.updatePath();
            canvas.clipPath(this.clipPath);
            super.draw(canvas);
            Tracer.mark();
        }
    }
}
