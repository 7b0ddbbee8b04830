/*
 * Forwards a debounced tap on the editor's home icon to the activity's returnHome; the tapped view
 * is not passed on.
 */
package com.ixdenex.android.view.ui.create;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The home icon that CreateVideoActivity_ViewBinding binds: returnHome.
 */
final class ReturnHomeClickListener extends DebouncingOnClickListener {

    private final CreateVideoActivity target;

    /**
     * Only the target is kept; the binding argument goes unused.
     */
    ReturnHomeClickListener(CreateVideoActivity_ViewBinding binding, CreateVideoActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.returnHome();
    }
}
