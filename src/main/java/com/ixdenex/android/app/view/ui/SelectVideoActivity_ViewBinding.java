/*
 * Binds the select-video screen's two tab labels, pager, back button, next button and title into a
 * SelectVideoActivity, and routes clicks on the tabs, back and next to displayAlbumTab,
 * displayMotifTab, navigateBack and navigateNext. unbind() nulls those fields, removes the four
 * listeners and can run only once.
 */
package com.ixdenex.android.app.view.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

/**
 * Keeps the four clicked views privately so unbind() can remove their listeners.
 */
public class SelectVideoActivity_ViewBinding<T extends SelectVideoActivity> implements Unbinder {
  protected T target;

  private View tabAlbumView;

  private View tabMotifsView;

  private View actionBackView;

  private View actionNextView;

  /**
   * A missing id or a view of the wrong type makes the ButterKnife lookup throw during
   * construction, and the quoted text names the field.
   */
  public SelectVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.label_tab_album, "field 'tabAlbum' and method 'displayAlbumTab'");
    target.tabAlbum = Utils.castView(view, R.id.label_tab_album, "field 'tabAlbum'", TextView.class);
    tabAlbumView = view;
    // Debounced, so a fast second tap on a tab is dropped until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayAlbumTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_tab_motif, "field 'tabMotifs' and method 'displayMotifTab'");
    target.tabMotifs = Utils.castView(view, R.id.label_tab_motif, "field 'tabMotifs'", TextView.class);
    tabMotifsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayMotifTab();
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_video, "field 'pager'", LMViewPager.class);
    view = Utils.findRequiredView(source, R.id.icon_action_back, "field 'actionBack' and method 'navigateBack'");
    target.actionBack = Utils.castView(view, R.id.icon_action_back, "field 'actionBack'", ViewGroup.class);
    actionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_next, "field 'actionNext' and method 'navigateNext'");
    target.actionNext = view;
    actionNextView = view;
    // navigateNext still checks whether Next is enabled, so the listener runs whatever that state
    // is.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateNext();
      }
    });
    target.labelTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'labelTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabAlbum = null;
    target.tabMotifs = null;
    target.pager = null;
    target.actionBack = null;
    target.actionNext = null;
    target.labelTitle = null;

    // Listeners are removed because they capture target and would otherwise keep calling into the
    // activity.
    tabAlbumView.setOnClickListener(null);
    tabAlbumView = null;
    tabMotifsView.setOnClickListener(null);
    tabMotifsView = null;
    actionBackView.setOnClickListener(null);
    actionBackView = null;
    actionNextView.setOnClickListener(null);
    actionNextView = null;

    this.target = null;
  }
}
