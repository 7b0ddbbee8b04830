package com.ixdenex.android.view.widget;

/** Starts drawing the checkmark of a checked LMCheckBox once its bounce ends: from nothing, stroke by stroke. */
final class CheckBoxTickRunnable implements Runnable {
    private final LMCheckBox checkBox;

    CheckBoxTickRunnable(LMCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.progress = 0;
        checkBox.animating = true;
        checkBox.invalidate();
    }
}
