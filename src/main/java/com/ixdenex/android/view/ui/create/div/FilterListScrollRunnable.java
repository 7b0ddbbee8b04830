package com.ixdenex.android.view.ui.create.div;

import android.view.View;

/**
 * After the filter list opened: the option list scrolls to the filter row so the list is in view.
 */
final class FilterListScrollRunnable implements Runnable {

    private final FilterEditorOption option;

    FilterListScrollRunnable(FilterEditorOption option) {
        this.option = option;
    }

    @Override
    public void run() {
        View row = option.optionList.findContainingItemView(option.filterList);
        if (row != null) {
            option.optionList.smoothScrollToPosition(option.optionList.getChildAdapterPosition(row));
        }
    }
}
