package com.ixdenex.android.view.ui.create.list;

import android.view.View;

/**
 * Scrolls the older editor's clip list when one of its items takes the focus.
 */
public interface ClipListScrollHandler {

    void onItemFocused(View view, View selected, int direction, int alignment, int durationMs);
}
