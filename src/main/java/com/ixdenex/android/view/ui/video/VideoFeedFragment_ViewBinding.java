/*
 * Wires VideoFeedFragment to its layout. The constructor looks up required views by id, stores
 * them in the fragment's fields, and attaches debouncing click listeners that send presses on the
 * two tabs and the home icon to fragment methods. unbind undoes all of this: it nulls the fragment
 * fields, detaches the listeners and drops the target. It can run only once per binding.
 */
package com.ixdenex.android.view.ui.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class VideoFeedFragment_ViewBinding<T extends VideoFeedFragment> implements Unbinder {
  protected T target;

  /**
   * These copies exist only so unbind can detach the click listeners; the home icon is kept
   * nowhere else.
   */
  private View featuredTabView;

  private View followingTabView;

  private View homeButtonView;

  public VideoFeedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the string names the field or
    // method for that error message.
    target.panelOverlay = Utils.findRequiredView(source, R.id.panel_feed_overlay, "field 'panelOverlay'");
    target.tabPanel = Utils.findRequiredView(source, R.id.panel_tab, "field 'tabPanel'");
    view = Utils.findRequiredView(source, R.id.tab_1, "field 'featuredTab' and method 'switchToFeaturedTab'");
    target.featuredTab = view;
    featuredTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToFeaturedTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "field 'followingTab' and method 'switchToFollowingTab'");
    target.followingTab = view;
    followingTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToFollowingTab();
      }
    });
    target.feedPager = Utils.findRequiredViewAsType(source, R.id.feed_pager, "field 'feedPager'", LMViewPager.class);
    view = Utils.findRequiredView(source, R.id.icon_action_home, "method 'returnHome'");
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnHome();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.panelOverlay = null;
    target.tabPanel = null;
    target.featuredTab = null;
    target.followingTab = null;
    target.feedPager = null;

    featuredTabView.setOnClickListener(null);
    featuredTabView = null;
    followingTabView.setOnClickListener(null);
    followingTabView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;

    this.target = null;
  }
}
