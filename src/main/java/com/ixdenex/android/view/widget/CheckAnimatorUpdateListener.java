package com.ixdenex.android.view.widget;

import android.animation.ValueAnimator;

/** Checking: the inner circle shrinks (1 to 0) as the fill turns from white to the checked colour. */
final class CheckAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LMCheckBox checkBox;

    CheckAnimatorUpdateListener(LMCheckBox checkBox) {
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
