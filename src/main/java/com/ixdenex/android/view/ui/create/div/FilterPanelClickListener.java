package com.ixdenex.android.view.ui.create.div;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The filter panel's header that FilterEditorOption_ViewBinding binds: opens or closes the list.
 */
final class FilterPanelClickListener extends DebouncingOnClickListener {

    private final FilterEditorOption target;

    FilterPanelClickListener(FilterEditorOption_ViewBinding binding, FilterEditorOption target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.activateFilterOptions();
    }
}
