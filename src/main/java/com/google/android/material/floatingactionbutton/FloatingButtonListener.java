/*
 * Abstract base for an internal visibility-change listener that keeps a floating action button and
 * a public visibility listener as final fields, set once in the constructor; the interface's
 * methods are left to subclasses.
 */
package com.google.android.material.floatingactionbutton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FloatingButtonListener implements FloatingActionButtonImpl.InternalVisibilityChangedListener {
    public final FloatingActionButton fabButton;
    public final FloatingActionButton.OnVisibilityChangedListener fabListener;

    public FloatingButtonListener(FloatingActionButton fabButton, FloatingActionButton.OnVisibilityChangedListener fabListener) {
        this.fabButton = fabButton;
        this.fabListener = fabListener;
    }
}

