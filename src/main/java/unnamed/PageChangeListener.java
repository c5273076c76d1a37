package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * Follows the expanded player's pages: the indicator shows the page, and the sheet is locked on
 * the queue page so its list can scroll.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final PlayerViewController controller;

    public PageChangeListener(PlayerViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (controller.pageIndicator != null) {
            controller.pageIndicator.setSelection(position);
        }
        controller.setSheetLocked(position == 1 && controller.isSheetExpanded());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
