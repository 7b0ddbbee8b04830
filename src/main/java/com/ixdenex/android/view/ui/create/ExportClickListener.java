/*
 * Forwards a debounced tap on the editor's export icon to the activity, with the tapped view
 * passed along.
 */
package com.ixdenex.android.view.ui.create;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The export icon that CreateVideoActivity_ViewBinding binds: exportIxdenex with the icon.
 */
final class ExportClickListener extends DebouncingOnClickListener {

    private final CreateVideoActivity target;

    /**
     * The binding argument is not kept; only the target activity is stored.
     */
    ExportClickListener(CreateVideoActivity_ViewBinding binding, CreateVideoActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.exportIxdenex(view);
    }
}
