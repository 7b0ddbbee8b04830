/*
 * An animation listener on the option's shuffle label; repeats change nothing, so a repeating fade
 * keeps the label visible until it ends.
 */
package com.ixdenex.android.view.ui.create.div;

import android.view.View;
import android.view.animation.Animation;

/**
 * The "shuffled" label shows while it fades and is gone after.
 */
final class ShuffleLabelFadeListener implements Animation.AnimationListener {

    private final ShufflePreviewEditorOption option;

    ShuffleLabelFadeListener(ShufflePreviewEditorOption option) {
        this.option = option;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        option.shuffleActiveLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the label gives up its layout space after the fade.
        option.shuffleActiveLabel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
