package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarInsetsListener implements BaseTransientBottomBar.j {
    public SnackbarInsetsListener(BaseTransientBottomBar r) {
        bar = r;
    }

    public final BaseTransientBottomBar bar;

    /**
     * From API 29 on, stores the bottom mandatory gesture inset and calls i(). Skipped while
     * getRootWindowInsets returns null, as it does for a detached view.
     */
    public void a(View view) {
        if (Build.VERSION.SDK_INT >= 29) {
            WindowInsets rootWindowInsets = bar.c.getRootWindowInsets();
            if (rootWindowInsets != null) {
                bar.m = rootWindowInsets.getMandatorySystemGestureInsets().bottom;
                bar.i();
            }
        }
    }
}
