/*
 * Copies each animated value into the check box's ring scale and redraws it, so the ring follows
 * the animator it is attached to.
 */
package com.ixdenex.android.view.widget;

import android.animation.ValueAnimator;

/** The ring's bounce while an LMCheckBox is checked. */
final class CheckScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LMCheckBox checkBox;

    CheckScaleUpdateListener(LMCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        checkBox.ringScale = (float) animation.getAnimatedValue();
        // Without invalidate, the new scale would wait for some other redraw.
        checkBox.invalidate();
    }
}
