/*
 * Wires clicks inside a grid item's layout to a MediaGridAdapter: the item panel goes to
 * selectMedia and the play icon to playPreview, each through a debouncing listener that passes the
 * clicked view along. No fields are bound, so unbind has nothing to clear.
 */
package com.ixdenex.android.view.ui.select.video;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;

public class MediaGridAdapter$$ViewBinder<T extends MediaGridAdapter> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.panel_clip_item, "method 'selectMedia'");
        // The clicked view is forwarded because the adapter finds the clip and related views from
        // that view's tags.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMedia(v);
            }
        });
        view = finder.findRequiredView(source, R.id.action_play, "method 'playPreview'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playPreview(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
