package com.ixdenex.android.view.widget;

/** Redraws an LMCheckBox while its checkmark is still being drawn. */
final class CheckBoxDrawRunnable implements Runnable {
    private final LMCheckBox checkBox;

    CheckBoxDrawRunnable(LMCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.invalidate();
    }
}
