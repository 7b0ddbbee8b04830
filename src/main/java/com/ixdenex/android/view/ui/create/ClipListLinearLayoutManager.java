/*
 * Horizontal layout manager, not reversed, that responds to a focused item by jumping the list so
 * the selected view's adapter position sits at the given alignment offset; direction and duration
 * are not used.
 */
package com.ixdenex.android.view.ui.create;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixdenex.android.view.ui.create.list.ClipListScrollHandler;

public class ClipListLinearLayoutManager extends LinearLayoutManager implements ClipListScrollHandler {
    public ClipListLinearLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onItemFocused(View view, View selected, int direction, int alignment, int durationMs) {
        scrollToPositionWithOffset(getPosition(selected), alignment);
    }
}
