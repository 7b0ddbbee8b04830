/*
 * Debounced handler that forwards the display-name editor's confirm button to its fragment.
 */
package com.ixdenex.android.app.ui.screen.update.name;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click UpdateDisplayNameFragment_ViewBinding binds: calls UpdateDisplayNameFragment.onConfirmClicked.
 */
class ConfirmClickListener extends DebouncingOnClickListener {

    private final UpdateDisplayNameFragment target;

    ConfirmClickListener(UpdateDisplayNameFragment_ViewBinding binding, UpdateDisplayNameFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        // Runs only when the base class accepts the click, so repeated taps start at most one
        // save.
        target.onConfirmClicked();
    }
}
