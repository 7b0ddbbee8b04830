/*
 * Sends the back icon's click to OSLFragment.onBackClicked. The debouncing base class decides when
 * doClick runs.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The back icon's click, as OSLFragment_ViewBinding binds it.
 */
class OSLBackClickListener extends DebouncingOnClickListener {

    private final OSLFragment target;

    OSLBackClickListener(OSLFragment_ViewBinding binding, OSLFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        // The fragment chooses what back does.
        target.onBackClicked();
    }
}
