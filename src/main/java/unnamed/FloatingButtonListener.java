package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Only holds the button and listener passed in; both are fixed at construction.
 */
public class FloatingButtonListener implements FloatingButtonController.Listener {
    public final FloatingActionButton fabButton;
    public final FloatingActionButton.a fabListener;

    public FloatingButtonListener(FloatingActionButton fabButton, FloatingActionButton.a fabListener) {
        this.fabButton = fabButton;
        this.fabListener = fabListener;
    }
}
