/*
 * ViewPager that can turn off swiping, report either scroll axis as blocked, route
 * setCurrentItem(int) through a smooth-scroll setting, and size its height to its tallest attached
 * page. Each flag is a plain field that is read at touch, scroll-query or measure time.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LMViewPager extends ViewPager {
    /**
     * When false, onInterceptTouchEvent and onTouchEvent return false, so drags never change the
     * page, while setCurrentItem still works.
     */
    protected boolean swipeable = true;
    protected boolean forceHorizontalScrollFreeze = false;
    protected boolean forceVerticalScrollFreeze = false;
    protected boolean useMaxChildHeight = false;

    public LMViewPager(Context context) {
        super(context);
    }

    public LMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    /** Whether page changes made in code (setCurrentItem) scroll smoothly. */
    protected boolean smoothScroll = true;

    public void setSmoothScrollEnabled(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument call now honors smoothScroll; the two-argument overload is left as
        // ViewPager defines it.
        super.setCurrentItem(item, smoothScroll);
    }

    /** Adds a listener told of every page change. */
    public void addPageListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void setUseMaxChildHeight(boolean useMaxChildHeight) {
        this.useMaxChildHeight = useMaxChildHeight;
        // Re-measures so the new height mode applies at once.
        requestLayout();
    }

    public void setForceHorizontalScrollFreeze(boolean freeze) {
        forceHorizontalScrollFreeze = freeze;
    }

    public void setForceVerticalScrollFreeze(boolean freeze) {
        forceVerticalScrollFreeze = freeze;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A freeze makes the pager report that it cannot scroll either way on that axis, so code
        // that asks before passing on a drag treats it as fixed; the pager's own touch handling is
        // unchanged.
        if (forceHorizontalScrollFreeze) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (forceVerticalScrollFreeze) {
            return false;
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;

        if (swipeable) {
            result = super.onInterceptTouchEvent(ev);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures every attached child with the pager's width and an unbounded height, then fixes
        // the pager to the tallest result; with no children the height is 0. ViewPager attaches
        // only pages within its offscreen limit, so the height can change as pages are swapped in.
        if (useMaxChildHeight) {
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = view.getMeasuredHeight();
                if (height > maxHeight) {
                    maxHeight = height;
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;

        if (swipeable) {
            result = super.onTouchEvent(ev);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
