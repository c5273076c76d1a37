/*
 * Horizontal LinearLayoutManager that snaps items with a LinearSnapHelper and reports which item
 * ended up centered. The RecyclerView is captured when the manager is attached to a window. Each
 * time scrolling settles to idle, the visible children are scanned and the listener gets the
 * layout position of the one nearest the middle.
 */
package ru.dralerix.vku.Helpers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSnapHelper;

public class SliderLayoutManager extends LinearLayoutManager {

    public interface OnItemCenteredListener{
        void onItemCentered(int position);
    }

    /**
     * Optional and may be set at any time; while it is null, the centered position is computed but
     * dropped.
     */
    public OnItemCenteredListener listener;
    public RecyclerView recyclerView;


    public SliderLayoutManager(Context context) {
        super(context);
        setOrientation(RecyclerView.HORIZONTAL);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Only the idle state is handled, so a fling is reported once, after the snap has finished
        // moving.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {

            // find the child whose center is closest to the center of the list
            int recyclerCenterX = (recyclerView.getRight() - recyclerView.getLeft()) / 2 + recyclerView.getLeft();
            // Starting at the list width means a child wins only if its center is closer than
            // that. With no children, position stays -1 and the listener receives -1.
            int minDistance = recyclerView.getWidth();
            int position = -1;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                // Decorated bounds include item decorations. For example, left 300 and right 500
                // give a center of 400, and in a list spanning 0 to 1080 the distance is |400 -
                // 540| = 140.
                int childCenterX = (getDecoratedRight(child) - getDecoratedLeft(child))/2 + getDecoratedLeft(child);
                int newDistance = Math.abs(childCenterX - recyclerCenterX);
                if (newDistance < minDistance) {
                    minDistance = newDistance;
                    position = recyclerView.getChildLayoutPosition(child);
                }
            }
            if(listener!=null)listener.onItemCentered(position);
        }
    }

}
