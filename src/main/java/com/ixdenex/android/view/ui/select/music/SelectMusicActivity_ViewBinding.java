/*
 * Binds SelectMusicActivity's views and click handlers from a root view, and undoes this in
 * unbind. The constructor looks up each required view by id and writes it into the activity's
 * fields. It attaches debounced click listeners that call displayAlbumTab, displayMotifTab,
 * navigateBack and finishSelection. It keeps its own references to the four clicked views so
 * unbind can detach their listeners; unbind may run only once.
 */
package com.ixdenex.android.view.ui.select.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class SelectMusicActivity_ViewBinding<T extends SelectMusicActivity> implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These view references exist only so unbind can remove their click listeners.
   */
  private View tabFindMusicView;

  private View tabMyMusicView;

  private View actionBackView;

  private View actionCloseView;

  public SelectMusicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.label_tab_find_music, "field 'tabFindMusic' and method 'displayAlbumTab'");
    target.tabFindMusic = Utils.castView(view, R.id.label_tab_find_music, "field 'tabFindMusic'", TextView.class);
    tabFindMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayAlbumTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_tab_my_music, "field 'tabMyMusic' and method 'displayMotifTab'");
    target.tabMyMusic = Utils.castView(view, R.id.label_tab_my_music, "field 'tabMyMusic'", TextView.class);
    tabMyMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayMotifTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_back, "field 'actionBack' and method 'navigateBack'");
    target.actionBack = Utils.castView(view, R.id.icon_action_back, "field 'actionBack'", ViewGroup.class);
    actionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateBack();
      }
    });
    // The pager has no click handler, so only the field is set and no view reference is kept.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_music, "field 'pager'", LMViewPager.class);
    // The close icon binds a click method only; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.icon_action_close, "method 'finishSelection'");
    actionCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishSelection();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabFindMusic = null;
    target.tabMyMusic = null;
    target.actionBack = null;
    target.pager = null;

    tabFindMusicView.setOnClickListener(null);
    tabFindMusicView = null;
    tabMyMusicView.setOnClickListener(null);
    tabMyMusicView = null;
    actionBackView.setOnClickListener(null);
    actionBackView = null;
    actionCloseView.setOnClickListener(null);
    actionCloseView = null;

    // Cleared last, after every field and listener is released.
    this.target = null;
  }
}
