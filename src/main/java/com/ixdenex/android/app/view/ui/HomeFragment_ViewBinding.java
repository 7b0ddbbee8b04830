/*
 * Finds the home screen's five action icons, notification badge and background video in a root
 * view, stores them in the target fragment's fields, and sends each icon's clicks to a matching
 * fragment method. The constructor does every lookup at once and fails if any view is missing.
 * unbind undoes this by nulling the fragment's fields and removing the click listeners, and it may
 * run only once.
 */
package com.ixdenex.android.app.view.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMVideoView;

/**
 * Binds one fragment instance and keeps both the fragment and the clickable views so that unbind
 * can clear them.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View viewFindFriends;

  private View viewStart;

  private View viewProfile;

  private View viewFeed;

  private View viewNotification;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so a layout without the
    // icon fails here rather than later with a null view.
    view = Utils.findRequiredView(source, R.id.icon_action_find_friends, "field 'actionFindFriends' and method 'onFindUserIconClicked'");
    target.actionFindFriends = view;
    viewFindFriends = view;
    // The debouncing listener drops clicks that arrive before it has re-enabled itself, so quick
    // repeated taps reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFindUserIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_start, "field 'actionStart' and method 'onStartButtonClicked'");
    target.actionStart = view;
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_profile, "field 'actionProfile' and method 'onProfileIconClicked'");
    target.actionProfile = view;
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_feed, "field 'actionFeed' and method 'onFeedIconClicked'");
    target.actionFeed = view;
    viewFeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_notif, "field 'actionNotification' and method 'onNotificationIconClicked'");
    target.actionNotification = view;
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotificationIconClicked();
      }
    });
    // The typed lookups cast the found view and throw if it has another class; these two views get
    // no click handler.
    target.badgeNotifCount = Utils.findRequiredViewAsType(source, R.id.badge_notif_count, "field 'badgeNotifCount'", TextView.class);
    target.vidBackground = Utils.findRequiredViewAsType(source, R.id.video_background, "field 'vidBackground'", LMVideoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.actionFindFriends = null;
    target.actionStart = null;
    target.actionProfile = null;
    target.actionFeed = null;
    target.actionNotification = null;
    target.badgeNotifCount = null;
    target.vidBackground = null;

    // Listeners are removed through the saved views, because the fragment fields were nulled just
    // above.
    viewFindFriends.setOnClickListener(null);
    viewFindFriends = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewFeed.setOnClickListener(null);
    viewFeed = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;

    this.target = null;
  }
}
