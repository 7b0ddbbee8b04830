package com.ixdenex.android.view.widget;

import android.view.View;

/** A tap turns an LMCheckBox over, animated: checking shrinks its inner circle before the tick is drawn. */
final class CheckBoxClickListener implements View.OnClickListener {
    private final LMCheckBox checkBox;

    CheckBoxClickListener(LMCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.toggle();
        // The tick waits for the bounce (the tick runnable draws it).
        checkBox.animating = false;
        if (checkBox.isChecked()) {
            checkBox.animateCheck();
        } else {
            checkBox.animateUncheck();
        }
    }
}
