/*
 * Drives a bar's scale animation. On each frame it applies the animator's current Float value to
 * both the X and Y scale of the view, so the bar grows or shrinks uniformly.
 */
package com.google.android.material.snackbar;

import android.animation.ValueAnimator;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseTransientBottomBar snackbar;

    public SnackbarScaleListener(BaseTransientBottomBar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float scale = (Float) animator.getAnimatedValue();
        this.snackbar.view.setScaleX(scale);
        this.snackbar.view.setScaleY(scale);
    }
}
