/*
 * Wires SelectVideoActivity's layout to its fields and click handlers. bind looks up each required
 * view by id in the source, casts it to the field's type and stores it on the target. It then
 * attaches click listeners to the two tabs and the back and next buttons, each calling the
 * matching target method. unbind clears the six fields that bind set.
 */
package com.ixdenex.android.view.ui.select.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class SelectVideoActivity$$ViewBinder<T extends SelectVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so every view
    // looked up here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.label_tab_album, "field 'tabAlbum' and method 'displayAlbumTab'");
    target.tabAlbum = finder.castView(view, R.id.label_tab_album, "field 'tabAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.displayAlbumTab();
      }
    });
    view = finder.findRequiredView(source, R.id.label_tab_motif, "field 'tabMotifs' and method 'displayMotifTab'");
    target.tabMotifs = finder.castView(view, R.id.label_tab_motif, "field 'tabMotifs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.displayMotifTab();
      }
    });
    // The pager only gets a field; it has no click handler.
    view = finder.findRequiredView(source, R.id.pager_video, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager_video, "field 'pager'");
    view = finder.findRequiredView(source, R.id.icon_action_back, "field 'actionBack' and method 'navigateBack'");
    target.actionBack = finder.castView(view, R.id.icon_action_back, "field 'actionBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.navigateBack();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_action_next, "field 'actionNext' and method 'navigateNext'");
    // No cast is needed because the field is declared as a plain View.
    target.actionNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.navigateNext();
      }
    });
    view = finder.findRequiredView(source, R.id.label_screen_title, "field 'labelTitle'");
    target.labelTitle = finder.castView(view, R.id.label_screen_title, "field 'labelTitle'");
  }

  @Override public void unbind(T target) {
    target.tabAlbum = null;
    target.tabMotifs = null;
    target.pager = null;
    target.actionBack = null;
    target.actionNext = null;
    target.labelTitle = null;
  }
}
