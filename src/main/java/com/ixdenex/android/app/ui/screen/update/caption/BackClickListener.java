/*
 * Debounced handler that forwards the about-text editor's back button to its fragment.
 */
package com.ixdenex.android.app.ui.screen.update.caption;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click UpdateCaptionFragment_ViewBinding binds: calls UpdateCaptionFragment.onBackClicked.
 */
class BackClickListener extends DebouncingOnClickListener {

    private final UpdateCaptionFragment target;

    BackClickListener(UpdateCaptionFragment_ViewBinding binding, UpdateCaptionFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        // Runs only for clicks the base class lets through; later ones are dropped until its
        // posted re-enable step runs.
        target.onBackClicked();
    }
}
