/*
 * Hands the filter list that FilterLoadTask produced to the option's adapter, which copies it and
 * redraws every row.
 */
package com.ixdenex.android.view.ui.create.div;

import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.view.ui.create.FilterLoadTask;

import java.util.List;

/**
 * The loaded filters fill FilterEditorOption's list.
 */
final class FilterLoadCallback implements FilterLoadTask.Callback {

    private final FilterEditorOption option;

    FilterLoadCallback(FilterEditorOption option) {
        this.option = option;
    }

    @Override
    public void onFiltersLoaded(List<IxdenexFilter> filters) {
        // FilterLoadTask calls this only if its activity is not finishing.
        option.filterAdapter.setFilters(filters);
    }
}
