/*
 * Keeps its own index of the shown child of a ViewFlipper, moving and wrapping it in step with
 * showNext and showPrevious. setDisplayedChild and adding or removing children don't update it, so
 * it matches the display only while those two methods are the only way the shown child changes.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class LMViewFlipper extends ViewFlipper {
    private int currentIndex = 0;

    public LMViewFlipper(Context context) {
        super(context);
    }

    public LMViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrent() {
        return currentIndex;
    }

    @Override
    public void showNext() {
        super.showNext();

        currentIndex += 1;
        // The index wraps the same way the flipper does: with 3 children, showNext from index 2
        // gives 0.
        if (currentIndex == getChildCount()) {
            currentIndex = 0;
        }
    }

    @Override
    public void showPrevious() {
        super.showPrevious();

        currentIndex -= 1;
        if (currentIndex < 0) {
            currentIndex = getChildCount() - 1;
        }
    }
}
