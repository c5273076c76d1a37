/*
 * Moves a snackbar's view vertically as a ValueAnimator runs, registered as its update listener.
 * On API 16 to 19 it shifts the view's layout bounds by the change since the previous frame.
 * Elsewhere it sets translationY to the animated value directly, so only the older path depends on
 * currentY being kept in step.
 */
package com.google.android.material.snackbar;

import android.animation.ValueAnimator;
import android.os.Build;

import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseTransientBottomBar snackbar;
    public final int targetY;
    public int currentY;
    public SnackbarTranslationListener(BaseTransientBottomBar snackbar, int targetY) {
        this.snackbar = snackbar;
        this.targetY = targetY;
        // Starting at targetY means the first frame's offset is measured from the target, so the
        // animation should begin at that value.
        this.currentY = targetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer)animator.getAnimatedValue();
        // static switch between offsetting the view and translating it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // offsetTopAndBottom is relative, so only the delta is applied; going from 100 to 90
            // moves the view by -10.
            ViewCompat.offsetTopAndBottom(this.snackbar.view, value - this.currentY);
        } else {
            this.snackbar.view.setTranslationY(value);
        }

        // Recorded on both paths so the delta stays correct on the next frame.
        this.currentY = value;
    }
}
