/*
 * A vertical list view that, once scrolling stops, moves one child so its center lines up with the
 * viewport center. R0 forwards each state to the optional callback. When R0 receives IDLE with
 * more than one child attached, snapToNearestChild picks a target and snapToView passes the offset
 * to u1. S0 records the sign of the last large dy in scrollDirection. It skips this while
 * autoScrolling is set, so movement caused by the snap does not overwrite the user's direction.
 */
package com.ixdenex.android.app.ui.screen.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

public class LMFullscreenSnapRecyclerView extends LMSimpleRecyclerView {
    /**
     * Receives every state value that R0 receives, before any snap decision is made.
     */
    public interface ScrollCallback {
        void onScrollStateChanged(int newState);
    }

    /**
     * Stays 0 until the first dy beyond ±5. After that it is -1 for positive dy and 1 for negative
     * dy, and it is never reset.
     */
    private int scrollDirection = 0;
    /**
     * Fraction of a child's height that must be visible for it to win the direction-based choice:
     * at 0.25, a 1000-tall child needs 250 showing.
     */
    private float snapTriggerThreshold = 0.25f;
    private ScrollCallback scrollCallback;
    /**
     * Set by snapToView only when it requests a nonzero move. R0 clears it on any state other than
     * SETTLING.
     */
    private boolean autoScrolling;

    public LMFullscreenSnapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        autoScrolling = false;
        initLayoutManager(context);
    }

    /**
     * @return index of the child covering the vertical center of this view, or -1 if
     * the center does not cover any child
     */
    private int findMostCenteredChildIndex() {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View child = getChildAt(i);
            float yPos = child.getY();
            float childHeight = child.getHeight();
            // getMeasuredHeight() / 2 is integer division before widening to float, so an odd
            // height of 1001 gives 500.
            float centerOfParent = getMeasuredHeight() / 2;
            // Both ends are inclusive, so a boundary lying exactly on the center matches the
            // earlier child first.
            if (centerOfParent >= yPos && centerOfParent <= yPos + childHeight) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return ratio (0 to 1, both inclusive) representing how much of the view is visible
     */
    private float getVisibilityRatio(View view) {
        int viewportHeight = getMeasuredHeight();
        float yPos = view.getY();
        float viewHeight = view.getHeight();
        if (yPos < 0) { // top
            // Child sticks out above the top: with height 1000 and y of -300, the visible part is
            // 700, giving a ratio of 0.7.
            float visiblePart = viewHeight + yPos;
            return visiblePart / viewHeight;
        } else if (yPos + viewHeight > viewportHeight) { // bottom
            // Child sticks out below: with a viewport of 1000, y of 800 and height 1000, the
            // visible part is 200, giving a ratio of 0.2.
            float visiblePart = viewportHeight - yPos;
            return visiblePart / viewHeight;
        } else {
            return viewHeight / viewHeight;
        }
    }

    private void initLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.R2(LinearLayoutManager.VERTICAL);
        layoutManager.T2(true);
        setLayoutManager(layoutManager);
    }

    private void snapToNearestChild() {
        int firstVisibleIndex = getFirstVisibleItem();
        int firstCompletedVisibleItem = getFirstCompletelyVisibleItem();
        int lastCompletedVisibleItem = getLastCompletelyVisibleItem();

        if (firstCompletedVisibleItem != RecyclerView.NO_POSITION && lastCompletedVisibleItem != RecyclerView.NO_POSITION) {
            int firstVisiblePosition = firstCompletedVisibleItem;
            int lastVisiblePosition = lastCompletedVisibleItem;
            int numOfCompleteVisibleElements = (lastVisiblePosition - firstVisiblePosition) + 1;
            if (numOfCompleteVisibleElements == 1) {
                // Subtracting the first visible position turns the fully visible position into a
                // child index: with first visible 7 and fully visible 8, this reads child 1.
                View child = getChildAt(firstVisiblePosition - firstVisibleIndex);
                snapToView(child);
            } else {
                // Several items are fully visible, so the one covering the viewport center is
                // chosen.
                int mostCenterIndex = findMostCenteredChildIndex();
                View child = getChildAt(mostCenterIndex);
                snapToView(child);
            }
        } else {
            // no child is completely visible: choose between the first two children
            View indexZeroView = getChildAt(0);
            View indexOneView = getChildAt(1);

            float indexZeroRatio = getVisibilityRatio(indexZeroView);
            float indexOneRatio = getVisibilityRatio(indexOneView);

            // With no fully visible child, the last direction decides. For -1 at a threshold of
            // 0.25, child one snaps in if at least 25% of it shows, and otherwise child zero does.
            // Direction 1 mirrors this for child zero.
            switch (scrollDirection) {
                case -1: // last scrolled with positive dy
                    if (indexOneRatio >= snapTriggerThreshold) {
                        snapToView(indexOneView);
                    } else {
                        snapToView(indexZeroView);
                    }
                    break;
                case 1: // last scrolled with negative dy
                    if (indexZeroRatio >= snapTriggerThreshold) {
                        snapToView(indexZeroView);
                    } else {
                        snapToView(indexOneView);
                    }
                    break;
                default: // no scroll direction recorded yet
                    // With equal ratios, child one is chosen.
                    if (indexZeroRatio > indexOneRatio) {
                        snapToView(indexZeroView);
                    } else {
                        snapToView(indexOneView);
                    }
                    break;
            }
        }
    }

    private void snapToView(View view) {
        if (view != null) {
            float parentHalfHeight = getMeasuredHeight() / 2;
            float viewHalfHeight = view.getHeight() / 2f;
            // Y at which the view's center meets the viewport center. With a viewport of 1000 and
            // a child of 800 at y 300, the offset is 100 and the distance is 200.
            float destinationOffset = parentHalfHeight - viewHalfHeight;
            int distance = Math.round(view.getY() - destinationOffset);
            // A zero distance leaves the flag false, so S0 keeps recording direction.
            autoScrolling = distance != 0;
            u1(0, distance);
        }
    }

    @Override
    public void R0(int newState) {
        super.R0(newState);

        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(newState);
        }

        if (newState != SCROLL_STATE_SETTLING && autoScrolling) {
            autoScrolling = false;
        }

        // More than one child is required because the fallback in snapToNearestChild reads
        // children 0 and 1.
        if (newState == SCROLL_STATE_IDLE && getChildCount() > 1) {
            // snap to a child once scrolling has stopped
            snapToNearestChild();
        }
    }

    @Override
    public void S0(int dx, int dy) {
        super.S0(dx, dy);

        if (!autoScrolling) {
            // dy values within ±5 keep the previous direction.
            if (dy > 5) {
                scrollDirection = -1;
            } else if (dy < -5) {
                scrollDirection = 1;
            }
        }
    }

    /**
     * Returns a child index, not an adapter position. Ties keep the earlier child, and a single
     * child returns 0 without measuring.
     */
    public int getIndexOfItemMostVisible() {
        int childCount = getChildCount();
        int mostVisibleIndex;
        float mostVisibleRatio;

        if (childCount == 1) {
            return 0;
        }

        mostVisibleIndex = 0;
        mostVisibleRatio = getVisibilityRatio(getChildAt(0));

        for (int i = 1; i < childCount; i++) {
            View v = getChildAt(i);
            float vVisibleRatio = getVisibilityRatio(v);
            if (vVisibleRatio > mostVisibleRatio) {
                mostVisibleRatio = vVisibleRatio;
                mostVisibleIndex = i;
            }
        }

        return mostVisibleIndex;
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public void setSnapTriggerThreshold(float snapTriggerThreshold) {
        this.snapTriggerThreshold = snapTriggerThreshold;
    }

    /**
     * Always returns false, whatever velocities are passed.
     */
    @Override
    public boolean e0(int velocityX, int velocityY) {
        return false;
    }
}
