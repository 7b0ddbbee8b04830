/*
 * Connects MyAlbumFragment's public view fields to the views in its inflated layout, and wires the
 * album list's item clicks. bind looks up each view by id through the Finder, casts it to the
 * field's type and stores it on the target. unbind sets every one of those seven fields back to
 * null. bind must run before the fragment reads any of these fields.
 */
package com.ixdenex.android.view.ui.select.video;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

public class MyAlbumFragment$$ViewBinder<T extends MyAlbumFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.icon_empty, "field 'iconEmpty'");
        target.iconEmpty = (View) view;
        view = (View) finder.findRequiredView(source, R.id.label_error_message, "field 'labelError'");
        target.labelError = (TextView) finder.castView(view, R.id.label_error_message, "field 'labelError'");
        view = (View) finder.findRequiredView(source, R.id.swipe_refresh_list, "field 'swipeRefreshList'");
        target.swipeRefreshList = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_list, "field 'swipeRefreshList'");
        view = (View) finder.findRequiredView(source, R.id.swipe_refresh_grid, "field 'swipeRefreshGrid'");
        target.swipeRefreshGrid = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_grid, "field 'swipeRefreshGrid'");
        view = (View) finder.findRequiredView(source, R.id.list_album, "field 'albumList' and method 'onAlbumItemClicked'");
        target.albumList = (LMSimpleListView) finder.castView(view, R.id.list_album, "field 'albumList'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onAlbumItemClicked(position);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.grid_media, "field 'mediaGrid'");
        target.mediaGrid = (LMSimpleRecyclerView) finder.castView(view, R.id.grid_media, "field 'mediaGrid'");
        view = (View) finder.findRequiredView(source, R.id.flipper_album, "field 'flipper'");
        target.flipper = (ViewFlipper) finder.castView(view, R.id.flipper_album, "field 'flipper'");
    }

    @Override
    public void unbind(T target) {
        target.iconEmpty = null;
        target.labelError = null;
        target.swipeRefreshList = null;
        target.swipeRefreshGrid = null;
        target.albumList = null;
        target.mediaGrid = null;
        target.flipper = null;
    }
}
