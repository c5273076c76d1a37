/*
 * Decides whether the app bar may join a nested scroll by comparing the scrolling view's content
 * height with the room left below the bar. onStartNestedScroll picks a fit test by the target's
 * type and looks through a SwipeRefreshLayout to its content. Each isScrollable helper returns
 * true only when the content is taller than the view's height minus the bar's height. When a test
 * fails, the bar is animated open and the scroll is refused; otherwise the stock
 * AppBarLayout.Behavior decides.
 */
package ru.dralerix.vku.Helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps the app bar expanded and refuses the nested scroll when the scrolling content fits on screen.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public AppBarLayoutBehavior() {}

    /**
     * CoordinatorLayout uses this signature to create the behavior when a layout file names it.
     */
    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(
            CoordinatorLayout coordinatorLayout,
            AppBarLayout child,
            View directTargetChild,
            View target,
            int nestedScrollAxes,
            int type) {

        // Each branch refuses only when its fit test fails; scrollable content drops through to
        // the superclass call at the end.
        if (target instanceof RecyclerView && !isScrollableRecyclerView((RecyclerView)target,child)) {
            child.setExpanded(true, true);
            return false;
        }else

        if (target instanceof NestedScrollView && !isScrollableNestedScrollView((NestedScrollView)target,child)) {
            child.setExpanded(true, true);
            return false;
        }else

        if (target instanceof ScrollView && !isScrollableScrollView((ScrollView)target,child)) {
            child.setExpanded(true, true);
            return false;
        }else if (target instanceof SwipeRefreshLayout) {
            // A SwipeRefreshLayout is judged by its content, its last child (child 0 is its own
            // refresh spinner), using the same fit test as a direct target.
            SwipeRefreshLayout srl = (SwipeRefreshLayout) target;
            View view = srl.getChildAt(srl.getChildCount() - 1);

            // abHeight is used only by the fallback test for content of other types, because the
            // typed helpers read the bar height themselves.
            int abHeight = 0;
            if (child != null) abHeight = child.getHeight();

            if (view instanceof RecyclerView) {
                if (!isScrollableRecyclerView((RecyclerView) view, child)) {
                    child.setExpanded(true, true);
                    return false;
                }
            }else if (view instanceof NestedScrollView) {
                if (!isScrollableNestedScrollView((NestedScrollView) view, child)) {
                    child.setExpanded(true, true);
                    return false;
                }
            }else if (view instanceof ScrollView) {
                if (!isScrollableScrollView((ScrollView) view, child)) {
                    child.setExpanded(true, true);
                    return false;
                }
            }else {
                // Other content is compared by its laid-out height: 900 px of content in a 1000 px
                // layout under a 200 px bar gives 900 > 800, so the superclass decides.
                if (view.getHeight() > srl.getHeight() - abHeight) {
                    return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
                }else {
                    child.setExpanded(true, true);
                    return false;
                }
            }
        }

        // Reached for target types not handled above, and for content that proved scrollable.
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }



    public final boolean isScrollableRecyclerView(RecyclerView view, AppBarLayout abl){
        int abHeight = 0;
        if (abl != null) abHeight = abl.getHeight();
        // computeVerticalScrollRange is the full content height. With a 1000 px list under a 200
        // px bar, a range of 700 gives 700 > 800 false, so the list counts as fitting.
        return (view.computeVerticalScrollRange() > view.getHeight() - abHeight);
    }
    public final boolean isScrollableScrollView(ScrollView view, AppBarLayout abl){
        int abHeight = 0;
        if (abl != null) abHeight = abl.getHeight();
        // Expects the view's content as the child at index 0 and uses that child's height as the
        // content height.
        return (view.getChildAt(0).getHeight() > view.getHeight() - abHeight);
    }
    public final boolean isScrollableNestedScrollView(NestedScrollView view, AppBarLayout abl){
        int abHeight = 0;
        if (abl != null) abHeight = abl.getHeight();
        return (view.getChildAt(0).getHeight() > view.getHeight() - abHeight);
    }

}
