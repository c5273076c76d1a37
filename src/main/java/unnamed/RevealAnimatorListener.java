/*
 * When the animation ends, sets the reveal radius of the given CircularRevealWidget to
 * Float.MAX_VALUE and writes the info back. The behavior passed to the constructor is not kept.
 */
package unnamed;

import com.google.android.material.circularreveal.CircularRevealWidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget view;

    public RevealAnimatorListener(FabTransformationBehavior behavior, CircularRevealWidget view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        CircularRevealWidget.RevealInfo revealInfo = view.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        view.setRevealInfo(revealInfo);
    }

}
