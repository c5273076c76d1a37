/*
 * Wraps a click listener so that a click first runs it and then tells the snackbar to dismiss,
 * passing event code 1.
 */
package com.google.android.material.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarClickListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final View.OnClickListener listener;

    public SnackbarClickListener(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        // Not reached if the wrapped listener throws.
        snackbar.dispatchDismiss(1);
    }
}
