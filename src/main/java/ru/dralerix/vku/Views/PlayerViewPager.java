package ru.dralerix.vku.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import unnamed.FragmentNavigator;

/**
 * The player's cover pager. Swiping it changes the track, unless the disable_swipe_on_cover
 * setting is on, in which case it ignores touches.
 */
public class PlayerViewPager extends ViewPager {

    public PlayerViewPager(Context context) {
        super(context);
    }

    public PlayerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !FragmentNavigator.isSwipeOnCoverDisabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !FragmentNavigator.isSwipeOnCoverDisabled() && super.onTouchEvent(ev);
    }
}
