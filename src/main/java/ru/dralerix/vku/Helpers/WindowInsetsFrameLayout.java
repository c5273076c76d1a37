/*
 * FrameLayout that keeps the latest window insets and hands them to each visible child while
 * measuring. Insets arrive either through fitSystemWindows as a Rect or through
 * onApplyWindowInsets as WindowInsets. Both paths store them in the shared insets field, request a
 * layout only when they changed, and report them as handled. onMeasure then dispatches the stored
 * insets to every child that is not GONE before measuring normally.
 */
package ru.dralerix.vku.Helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.util.ObjectsCompat;

public class WindowInsetsFrameLayout extends FrameLayout {

  /**
   * Declared as Object so it can hold either a Rect or a WindowInsets. It is null until the first
   * insets arrive, and while it is null onMeasure skips the dispatch.
   */
  public Object insets;

  public WindowInsetsFrameLayout(Context context) {
    super(context);
  }

  public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public boolean fitSystemWindows(Rect insets) {
    // ObjectsCompat.equals covers the null first case, and an equal value changes nothing and
    // skips the relayout.
    if (!ObjectsCompat.equals(this.insets, insets)) {
      if (this.insets == null) {
        // Copied the first time and then updated in place, so the caller's Rect is never kept.
        this.insets = new Rect(insets);
      } else {
        ((Rect) this.insets).set(insets);
      }
      requestLayout();
    }
    // Returning true reports the insets as handled by this view.
    return true;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
  @Override public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    if (!ObjectsCompat.equals(this.insets, insets)) {
      this.insets = insets;
      requestLayout();
    }
    // Consuming stops the insets from travelling further, because this layout passes them to its
    // children itself in onMeasure.
    return insets.consumeSystemWindowInsets();
  }

  @SuppressLint("DrawAllocation") @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (insets != null) {
      int sdk = Build.VERSION.SDK_INT;
      // At this point, we are guaranteed that insets are >= KITKAT_WATCH
      //noinspection NewApi
      WindowInsets windowInsets = (WindowInsets) insets;
      int count = getChildCount();
      for (int i = 0; i < count; i++) {
        View view = getChildAt(i);
        // GONE children take no space, so they are skipped.
        if (view.getVisibility() != GONE) {
          //noinspection NewApi
          view.dispatchApplyWindowInsets(windowInsets);
        }
      }
    }
    // Insets are dispatched before the normal measure so children can apply them first.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
