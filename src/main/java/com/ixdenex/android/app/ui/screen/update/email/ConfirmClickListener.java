/*
 * Debounced handler that forwards the e-mail editor's confirm button to its fragment.
 */
package com.ixdenex.android.app.ui.screen.update.email;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click UpdateEmailFragment_ViewBinding binds: calls UpdateEmailFragment.onConfirmClicked.
 */
class ConfirmClickListener extends DebouncingOnClickListener {

    private final UpdateEmailFragment target;

    ConfirmClickListener(UpdateEmailFragment_ViewBinding binding, UpdateEmailFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        // Runs only when the base class accepts the click, so a burst of taps triggers one check.
        target.onConfirmClicked();
    }
}
