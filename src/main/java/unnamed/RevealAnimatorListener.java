package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final RevealView view;

    /**
     * The behavior argument is not stored.
     */
    public RevealAnimatorListener(FabTransformationBehavior behavior, RevealView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // The reveal info is read, changed and set back, so the change reaches the view through
        // setRevealInfo.
        RevealView.RevealInfo revealInfo = view.getRevealInfo();
        revealInfo.c = Float.MAX_VALUE;
        view.setRevealInfo(revealInfo);
    }

}
