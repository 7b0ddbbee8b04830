/*
 * Binds the album screen's views onto its fragment. The constructor looks up each required view by
 * id and casts the flipper, the two refresh layouts, the two recycler views, the album label and
 * the select-all tick to their widget types. The select-all and back icons get only click
 * listeners and are remembered here so that unbind can detach them. unbind clears the fragment's
 * fields and both listeners, and it throws if called a second time.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;

public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind sees the null and throws.
   */
  private AlbumFragment target;

  private View viewIconActionSelectAll;

  private View viewIconActionBack;

  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    target.panelError = Utils.findRequiredView(source, R.id.panel_error, "field 'panelError'");
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_album, "field 'flipper'", LMViewFlipper.class);
    target.swipeRefreshList = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_list, "field 'swipeRefreshList'", SwipeRefreshLayout.class);
    target.swipeRefreshGrid = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_grid, "field 'swipeRefreshGrid'", SwipeRefreshLayout.class);
    target.albumList = Utils.findRequiredViewAsType(source, R.id.list_album, "field 'albumList'", LMSimpleRecyclerView.class);
    target.albumContentGrid = Utils.findRequiredViewAsType(source, R.id.grid_media, "field 'albumContentGrid'", LMSimpleRecyclerView.class);
    target.panelAlbumContentName = Utils.findRequiredView(source, R.id.panel_album_name, "field 'panelAlbumContentName'");
    target.albumName = Utils.findRequiredViewAsType(source, R.id.label_album, "field 'albumName'", TextView.class);
    target.imageSelectAllCheckbox = Utils.findRequiredViewAsType(source, R.id.tick_media_select_all, "field 'imageSelectAllCheckbox'", ImageView.class);
    View view;
    // The select-all icon has no fragment field of its own. The checkbox image above is a separate
    // view bound by its own id.
    view = Utils.findRequiredView(source, R.id.icon_action_select_all, "method 'onMediaSelectAllActionClicked'");
    viewIconActionSelectAll = view;
    view.setOnClickListener(new MediaSelectAllClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onAlbumContentBackActionClicked'");
    viewIconActionBack = view;
    view.setOnClickListener(new AlbumContentBackClickListener(this, target));
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelError = null;
    target.flipper = null;
    target.swipeRefreshList = null;
    target.swipeRefreshGrid = null;
    target.albumList = null;
    target.albumContentGrid = null;
    target.panelAlbumContentName = null;
    target.albumName = null;
    target.imageSelectAllCheckbox = null;

    // Detaching these listeners is the only reason the two icons are held, since the fragment
    // never stores them.
    viewIconActionSelectAll.setOnClickListener(null);
    viewIconActionSelectAll = null;
    viewIconActionBack.setOnClickListener(null);
    viewIconActionBack = null;
  }
}
