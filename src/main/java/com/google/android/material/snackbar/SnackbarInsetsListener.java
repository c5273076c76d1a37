/*
 * Keeps a transient bottom bar's margins in step with the window's gesture insets, and stops the
 * bar when its view leaves the window. On attach (API 29 and later only), the bottom mandatory
 * gesture inset is stored before updateMargins runs, so the margins use the new value.
 */
package com.google.android.material.snackbar;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarInsetsListener implements BaseTransientBottomBar.OnAttachStateChangeListener {
    public SnackbarInsetsListener(BaseTransientBottomBar r) {
        bar = r;
    }

    public final BaseTransientBottomBar bar;

    public void onViewAttachedToWindow(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            WindowInsets rootWindowInsets = bar.view.getRootWindowInsets();
            if (rootWindowInsets != null) {
                MarginAccessor.setGestureInset(bar, rootWindowInsets.getMandatorySystemGestureInsets().bottom);
                MarginAccessor.updateMargins(bar);
            }
        }
    }

    public void onViewDetachedFromWindow(View view) {
        // A bar that is neither shown nor queued gets nothing posted; otherwise StopTask runs
        // later on the bar's shared handler.
        if (bar.isShownOrQueued()) {
            BaseTransientBottomBar.handler.post(new StopTask(this));
        }
    }
}
