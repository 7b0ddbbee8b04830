/*
 * An adapter listener that passes the picked filter straight to the owning option's editor; the
 * position argument is not used.
 */
package com.ixdenex.android.view.ui.create.div;

import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.view.ui.create.FilterAdapter;

/**
 * A filter picked in FilterEditorOption's list goes to the editor.
 */
final class FilterAdapterListener implements FilterAdapter.Listener {

    private final FilterEditorOption option;

    FilterAdapterListener(FilterEditorOption option) {
        this.option = option;
    }

    @Override
    public void onFilterSelected(int position, IxdenexFilter filter) {
        // The adapter's selection mark is not moved here.
        option.editor.setFilter(filter);
    }
}
