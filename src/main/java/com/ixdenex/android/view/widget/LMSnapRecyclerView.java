/*
 * A vertical list that, whenever scrolling comes to rest with more than one child attached,
 * scrolls again so that one chosen item is centred. The constructor installs its own vertical
 * LinearLayoutManager, which the parent class's position helpers rely on. Centring uses the screen
 * height from AudioSessionHelper rather than the view's own height, so it lines up only when the
 * list fills the screen. onScrolled records the last direction, snapToNearestItem picks the item,
 * and snapToView smooth-scrolls it into place. The ScrollCallback receives the RecyclerView scroll
 * states 0 to 2 plus values 3 and 4 from snapToView.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixdenex.android.util.AudioSessionHelper;

public class LMSnapRecyclerView extends LMSimpleRecyclerView {
    private int viewportCenter;
    private int viewportHeight;
    private int scrollDirection;
    private LMSnapRecyclerView.ScrollCallback scrollCallback;

    public LMSnapRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMSnapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollDirection = 0;
        this.setupLayout();
    }

    /**
     * Returns the index among attached children, not the adapter position, of the first child
     * whose span contains viewportCenter, ends included, or -1 if there is none. With a centre of
     * 960, a child at y 800 with height 400 covers 800 to 1200 and matches. A -1 makes getChildAt
     * return null, and snapToView then does nothing.
     */
    private int findCenterChildIndex() {
        int total = this.getChildCount();

        for(int i = 0; i < total; ++i) {
            View view = this.getChildAt(i);
            float start = view.getY();
            int height = view.getHeight();
            if(this.viewportCenter >= start && this.viewportCenter <= start + height) {
                return i;
            }
        }

        return -1;
    }

    private void setupLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        this.setLayoutManager(layoutManager);
        this.viewportHeight = AudioSessionHelper.getScreenSize(this.getContext()).height;
        this.viewportCenter = this.viewportHeight / 2;
    }

    private void snapToNearestItem() {
        timber.log.Timber.d("Resolve Item!");
        int firstVisibleItem = this.getFirstVisibleItem();
        int firstCompletelyVisibleItem = this.getFirstCompletelyVisibleItem();
        int lastCompletelyVisibleItem = this.getLastCompletelyVisibleItem();
        View nextView;
        View view;
        // When no item is fully visible, choose between the first two children. onScrollStateChanged guarantees
        // that at least two exist.
        if(firstCompletelyVisibleItem == -1 || lastCompletelyVisibleItem == -1) {
            view = this.getChildAt(0);
            nextView = this.getChildAt(1);
            float firstRatio = this.computeVisibilityRatio(view);
            float secondRatio = this.computeVisibilityRatio(nextView);
            // Ratios more than 0.05 apart: the more visible child wins, so 0.7 against 0.3 keeps
            // the first. Within 0.05 (for example 0.52 against 0.48) the scroll direction decides
            // instead.
            if(Math.abs(firstRatio - secondRatio) > 0.05F) {
                if(!(firstRatio > secondRatio)) {
                    view = nextView;
                }
            } else if(this.scrollDirection != 1 && this.scrollDirection != -1) {
                view = this.getChildAt(this.findCenterChildIndex());
            } else {
                view = nextView;
            }
        } else if(lastCompletelyVisibleItem - firstCompletelyVisibleItem + 1 == 1) {
            // Exactly one item is fully visible. Subtracting the first visible position turns its
            // adapter position into a child index: positions 7 and 6 give child 1.
            view = this.getChildAt(firstCompletelyVisibleItem - firstVisibleItem);
        } else {
            // Two or more items are fully visible, so the one under the screen centre is used.
            view = this.getChildAt(this.findCenterChildIndex());
        }

        this.snapToView(view);
    }

    /**
     * Returns the share of the child inside 0..viewportHeight. A 400px child at y -100 gives
     * 300/400 = 0.75. At y 1800 with a height limit of 1920 it gives 120/400 = 0.3. A child fully
     * inside gives 1.
     */
    private float computeVisibilityRatio(View view) {
        float start = view.getY();
        float height = view.getHeight();
        return start < 0.0F?(start + height) / height:(start + height > this.viewportHeight?(this.viewportHeight - start) / height:height / height);
    }

    private void snapToView(View view) {
        if(view != null) {
            float len = view.getHeight();
            // start is the top the child needs in order to be centred. With a centre of 960 and a
            // height of 400 it is 760, so a child at y 900 gives end 140, and the list scrolls by
            // 140px.
            float start = this.viewportCenter - len / 2.0F;
            float end = view.getY() - start;
            if(this.scrollCallback != null) {
                // An offset within half a pixel is reported as already centred (4); any other
                // offset is reported as 3. The smooth scroll is issued in both cases.
                if(end >= -0.5D && end <= 0.5D) {
                    this.scrollCallback.onSnapPositionChanged(4);
                } else {
                    this.scrollCallback.onSnapPositionChanged(3);
                }
            }

            this.smoothScrollBy(0, Math.round(end));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if(this.scrollCallback != null) {
            this.scrollCallback.onSnapPositionChanged(state);
        }

        if(state == SCROLL_STATE_IDLE) {
            if(this.getChildCount() > 1) {
                this.snapToNearestItem();
            }

        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int direction = 0;
        // dy from -4 to 4 sets direction 0. Above 5 stores -1 and below -5 stores 1. Exactly 5 or
        // -5 falls through to the return and keeps the previous direction.
        if(dy > -5 && dy < 5) {
            direction = 0;
        } else if(dy > 5) {
            direction = -1;
        } else if(dy < -5) {
            direction = 1;
        } else {
            return;
        }

        this.scrollDirection = direction;
    }

    /** Whether the last scroll moved down the list (dy above 5, see onScrolled). */
    public boolean isScrollingDown() {
        return this.scrollDirection == -1;
    }

    public void snapToPosition(int position) {
        this.scrollToPosition(position);
    }

    /** Scrolls to the item once delayMillis have passed (the list lays out its new items first). */
    public void snapToPosition(final int position, int delayMillis) {
        // The runnable is not kept, so a pending jump can't be cancelled through this class.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(position);
            }
        }, delayMillis);
    }

    public void setScrollCallback(LMSnapRecyclerView.ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public interface ScrollCallback {
        void onSnapPositionChanged(int state);
    }
}
