/*
 * Extends the Material bottom sheet behavior with a locked switch. While locked is true, touch
 * interception, touch handling and the start, pre-scroll, stop and pre-fling steps of nested
 * scrolling all return before reaching the superclass, so the sheet cannot be dragged. It also
 * anchors any Snackbar above the sheet with an 8 dp bottom margin.
 */
package ru.dralerix.vku.Helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {
    public BottomSheetBehavior() {
    }
    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets context. With the no-argument constructor it stays null, yet
        // layoutDependsOn reads the display density from it.
        this.context = context;
    }
    /**
     * Checked at the start of each overridden gesture callback, so a change through setLocked or
     * direct assignment takes effect from the next event.
     */
    public boolean locked = false;
    public Context context = null;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (locked) {
            return false;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (locked) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (locked) {
            return false;
        }
        return super.onTouchEvent(parent, child, event);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, V child, View target, int dx, int dy, int[] consumed, int type) {
        if (!locked) {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, V child, View target, int type) {
        // While locked, the superclass gets no stop call, so it does no end-of-scroll handling for
        // that scroll.
        if (!locked) {
            super.onStopNestedScroll(parent, child, target, type);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, V child, View target, float velocityX, float velocityY) {
        if (locked) {
            return false;
        }
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
    }

    public void setLocked(boolean lockedState) {
        this.locked = lockedState;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            final Snackbar.SnackbarLayout sl = (Snackbar.SnackbarLayout) dependency;
            if (sl.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sl.getLayoutParams();

                params.setAnchorId(child.getId());
                params.anchorGravity = Gravity.TOP;
                params.gravity = Gravity.TOP;

                // Converts 8 dp to pixels, because densityDpi / 160 is the density scale: a 480
                // dpi screen gives 3 * 8 = 24 px.
                params.bottomMargin = (int)((context.getResources().getDisplayMetrics().densityDpi / 160f) * 8);
                sl.setLayoutParams(params);


            }
        }
            // As with the bottom bar, false means the anchor alone places the Snackbar and no
            // dependency is recorded.
            return false;
    }
}
