package com.google.android.material.snackbar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The bar's gesture inset field (extraBottomMarginGestureInset) and updateMargins(), which
 * SnackbarInsetsListener sets and calls. Both are private to BaseTransientBottomBar, which reaches them
 * from its own listener through synthetic accessors that source code cannot name, so they are
 * reached here by reflection.
 */
final class MarginAccessor {
    private MarginAccessor() {
    }

    static void setGestureInset(BaseTransientBottomBar<?> bar, int inset) {
        try {
            Field field = BaseTransientBottomBar.class.getDeclaredField("extraBottomMarginGestureInset");
            field.setAccessible(true);
            field.setInt(bar, inset);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("bottom bar has no gesture inset field", e);
        }
    }

    static void updateMargins(BaseTransientBottomBar<?> bar) {
        try {
            Method method = BaseTransientBottomBar.class.getDeclaredMethod("updateMargins");
            method.setAccessible(true);
            method.invoke(bar);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("bottom bar has no updateMargins", e);
        }
    }
}
