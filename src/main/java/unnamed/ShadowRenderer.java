/*
 * Paints a rectangular shadow as a vertical linear gradient. setShadowColor derives start, middle
 * and end colours from one base colour, with alpha 68, 20 and 0. draw stretches and shifts the
 * given bounds and fills them with a gradient running from the transparent end colour at the top
 * to the start colour at the bottom. The fill is drawn under the given matrix.
 */
package unnamed;

import androidx.core.graphics.ColorUtils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class ShadowRenderer {

  private static final int SHADOW_START_COLOR = 68;

  private static final int SHADOW_MID_COLOR = 20;

  private static final int SHADOW_END_COLOR = 0;

  public static final float[] CORNER_SHADOW_POSITIONS = new float[] {0f, 0f, .5f, 1f};

  public static final float[] SHADOW_POSITIONS = new float[] {0f, .5f, 1f};

  public int startShadowColor;

  public int midShadowColor;

  public int endShadowColor;

  /**
   * Shared by all instances and rewritten on every draw.
   */
  public static final int[] SHADOW_COLORS = new int[3];

  public static final int[] CORNER_SHADOW_COLORS = new int[4];

  public final Paint cornerShadowPaint;

  public final Paint edgeShadowPaint;

  public final Paint shadowPaint;

  public final Path cornerShadowPath = new Path();

  public ShadowRenderer() {
    // Colours are set before the paints are built because the edge paint takes startShadowColor.
    setShadowColor(Color.BLACK);
    cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
    cornerShadowPaint.setStyle(Paint.Style.FILL);
    edgeShadowPaint = new Paint();
    edgeShadowPaint.setColor(startShadowColor);
    // The shadow paint copies the corner paint's dither flag and fill style.
    shadowPaint = new Paint(cornerShadowPaint);
  }

  public void setShadowColor(int shadowColor) {
    // Keeps the base colour's RGB and replaces only its alpha: black becomes black at alpha 68 of
    // 255.
    startShadowColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_START_COLOR);
    midShadowColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_MID_COLOR);
    endShadowColor = ColorUtils.setAlphaComponent(shadowColor, SHADOW_END_COLOR);
  }

  public void draw(
          Canvas canvas, Matrix matrix, RectF bounds,
          int rippleSize) {
    // Works on the caller's RectF itself, so the bounds passed in are changed. Example: top 10,
    // bottom 50 and rippleSize 4 give bottom 54, then the offset moves the rectangle to top 6,
    // bottom 50.
    RectF shadowBounds = bounds;
    shadowBounds.bottom += (float) rippleSize;
    shadowBounds.offset(0, -rippleSize);
    // Order matches SHADOW_POSITIONS: alpha 0 at the top, 20 halfway and 68 at the bottom; CLAMP
    // holds the end colours beyond the rectangle.
    SHADOW_COLORS[0] = endShadowColor;
    SHADOW_COLORS[1] = midShadowColor;
    SHADOW_COLORS[2] = startShadowColor;
    // Draw the gradient shadow
    shadowPaint.setShader(
            new LinearGradient(
                    /*x0=*/ shadowBounds.left,
                    /*y0=*/ shadowBounds.top,
                    /*x1=*/ shadowBounds.left,
                    /*y1=*/ shadowBounds.bottom,
                    SHADOW_COLORS,
                    SHADOW_POSITIONS,
                    Shader.TileMode.CLAMP));
    // Save and restore keep the matrix from affecting later drawing on the canvas.
    canvas.save();
    canvas.concat(matrix);
    canvas.drawRect(shadowBounds, shadowPaint);
    canvas.restore();
  }
}
