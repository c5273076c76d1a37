/*
 * Places any Snackbar shown in the same CoordinatorLayout on top of the view that carries this
 * behavior.
 */
package ru.dralerix.vku.Helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {
    public BottomNavigationBehavior() {
    }
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // CoordinatorLayout asks this for each sibling, so as a side effect of the query the
        // Snackbar's params are rewritten to anchor it to the top edge of the child's id.
        if (dependency instanceof Snackbar.SnackbarLayout) {
            final Snackbar.SnackbarLayout sl = (Snackbar.SnackbarLayout) dependency;
            if (sl.getLayoutParams() instanceof CoordinatorLayout.LayoutParams){
                final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sl.getLayoutParams();
                params.setAnchorId(child.getId());
                params.anchorGravity = Gravity.TOP;
                params.gravity = Gravity.TOP;
                sl.setLayoutParams(params);
            }
        }
            // Returning false records no dependency, so the anchor alone positions the Snackbar
            // and this behavior gets no change callbacks for it.
            return false;
    }

}
