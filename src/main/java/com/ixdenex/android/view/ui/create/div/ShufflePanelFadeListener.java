package com.ixdenex.android.view.ui.create.div;

import android.view.View;
import android.view.animation.Animation;

/**
 * The shuffle panel (undo / keep) shows while it fades; when the fade ends the new order is kept.
 */
final class ShufflePanelFadeListener implements Animation.AnimationListener {

    private final ShufflePreviewEditorOption option;

    ShufflePanelFadeListener(ShufflePreviewEditorOption option) {
        this.option = option;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        option.shufflePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        option.saveShuffle();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
