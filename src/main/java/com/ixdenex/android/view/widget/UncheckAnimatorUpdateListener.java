package com.ixdenex.android.view.widget;

import android.animation.ValueAnimator;

/** Unchecking: the inner circle grows back (0 to 1) as the fill returns to white. */
final class UncheckAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LMCheckBox checkBox;

    UncheckAnimatorUpdateListener(LMCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        checkBox.circleScale = value;
        checkBox.fillColor = LMCheckBox.blendColors(checkBox.checkedColor, 0xFFFFFFFF, value);
        checkBox.invalidate();
    }
}
