/*
 * Runnable that, when run, tells the owner's bar its view was hidden by a manual dismiss event.
 */
package com.google.android.material.snackbar;

public class StopTask implements Runnable {

    public final SnackbarInsetsListener owner;

    public StopTask(SnackbarInsetsListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bar.onViewHidden(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_MANUAL);
    }
}
