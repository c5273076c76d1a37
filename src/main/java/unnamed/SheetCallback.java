/*
 * Follows the bottom sheet's movement to switch between the mini player and the expanded pager
 * with its page indicator. onSlide fades the two against each other by the slide offset and stores
 * that offset on the controller. onStateChanged sets the final visibility once the sheet settles,
 * and also locks or unlocks sheet dragging from the state and the pager's page.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Cross-fades the mini player and the expanded player's pager while the sheet moves, and leaves
 * only the one that fits the settled state visible.
 */
public class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final PlayerViewController controller;

    public SheetCallback(PlayerViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                controller.miniPlayer.setVisibility(View.VISIBLE);
                controller.miniPlayer.setAlpha(1f);
                controller.viewPager.setVisibility(View.GONE);
                controller.pageIndicator.setVisibility(View.GONE);
                // A collapsed sheet is always unlocked, whatever page the pager was left on.
                controller.setSheetLocked(false);
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                controller.miniPlayer.setVisibility(View.GONE);
                controller.viewPager.setVisibility(View.VISIBLE);
                controller.viewPager.setAlpha(1f);
                controller.pageIndicator.setVisibility(View.VISIBLE);
                controller.pageIndicator.setAlpha(1f);
                // On the queue page the list scrolls instead of the sheet.
                controller.setSheetLocked(controller.viewPager.getCurrentItem() == 1);
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
            case BottomSheetBehavior.STATE_SETTLING:
                // Both sides are made visible while the sheet moves, so the alpha values set in
                // onSlide can show the cross-fade; the settled states above hide whichever side
                // has faded out.
                controller.miniPlayer.setVisibility(View.VISIBLE);
                controller.viewPager.setVisibility(View.VISIBLE);
                controller.pageIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        controller.offset = slideOffset;
        // Offset 0 is collapsed and 1 is expanded: at 0.25 the mini player has alpha 0.75 and the
        // pager and indicator have 0.25.
        controller.miniPlayer.setAlpha(1f - slideOffset);
        controller.viewPager.setAlpha(slideOffset);
        controller.pageIndicator.setAlpha(slideOffset);
    }
}
