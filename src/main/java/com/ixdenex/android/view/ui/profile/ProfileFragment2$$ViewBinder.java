/*
 * Connects a ProfileFragment2 to its inflated layout. bind looks up every view it needs by
 * resource id, stores most of them in the fragment's package-visible fields, and attaches click
 * listeners that forward to the fragment's handler methods. unbind clears those fields again. The
 * fragment reaches this class through ButterKnife.bind, so bind runs once the layout exists and
 * before any handler can fire. Some handlers are shared between views, and three views get only a
 * listener and no field.
 */
package com.ixdenex.android.view.ui.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;

/**
 * The type parameter T lets the binder serve ProfileFragment2 or any subclass. Field assignments
 * and handler calls all go through the same target reference, which each listener captures.
 */
public class ProfileFragment2$$ViewBinder<T extends ProfileFragment2> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order against source, the view hierarchy passed to ButterKnife.bind.
   * The first id missing from that hierarchy stops binding with an error naming the field or
   * method, and fields assigned before that point stay set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached before the next lookup
    // overwrites this variable, and the listeners call only target, never this variable.
    View view;
    // The third argument only labels the error raised when the id is not found. It has no effect
    // on a successful lookup.
    view = finder.findRequiredView(source, R.id.panel_tabs, "field 'panelTabs'");
    target.panelTabs = view;
    // A view tied to both a field and a handler is stored first and then given its listener, so
    // the field is already set before any click can reach the handler.
    view = finder.findRequiredView(source, R.id.tab_1, "field 'tabInProgress' and method 'openInProgress'");
    target.tabInProgress = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a fast
    // double tap on a tab or button reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openInProgress();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_2, "field 'tabLomotifs' and method 'openLomotifs'");
    target.tabLomotifs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openLomotifs();
      }
    });
    view = finder.findRequiredView(source, R.id.action_user, "field 'actionUser' and method 'performUserAction'");
    target.actionUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.performUserAction();
      }
    });
    view = finder.findRequiredView(source, R.id.action_user_label, "field 'actionUserLabel'");
    // castView narrows the found View to the declared field type, a TextView here. It raises the
    // same kind of labelled error if the layout holds a different widget type under this id.
    target.actionUserLabel = finder.castView(view, R.id.action_user_label, "field 'actionUserLabel'");
    view = finder.findRequiredView(source, R.id.action_user_icon, "field 'actionUserIcon'");
    target.actionUserIcon = finder.castView(view, R.id.action_user_icon, "field 'actionUserIcon'");
    view = finder.findRequiredView(source, R.id.action_settings, "field 'actionSettings' and method 'openSettings'");
    target.actionSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_action_home, "field 'actionHome' and method 'toHome'");
    target.actionHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toHome();
      }
    });
    view = finder.findRequiredView(source, R.id.action_back, "field 'actionBack' and method 'back'");
    target.actionBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_profile, "field 'actionBarProfile'");
    target.actionBarProfile = view;
    view = finder.findRequiredView(source, R.id.image_user_profile, "field 'imageProfile' and method 'changeImageProfile'");
    // The cast result goes into the field, and the listener is set on the same View object.
    // Tapping the picture therefore runs changeImageProfile, which opens the change-picture menu.
    target.imageProfile = finder.castView(view, R.id.image_user_profile, "field 'imageProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeImageProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_user_profile, "field 'imageProfileLoading'");
    target.imageProfileLoading = view;
    view = finder.findRequiredView(source, R.id.label_username, "field 'labelUsername'");
    target.labelUsername = finder.castView(view, R.id.label_username, "field 'labelUsername'");
    view = finder.findRequiredView(source, R.id.label_name, "field 'labelName'");
    target.labelName = finder.castView(view, R.id.label_name, "field 'labelName'");
    view = finder.findRequiredView(source, R.id.message_about_me, "field 'labelAboutMe'");
    target.labelAboutMe = finder.castView(view, R.id.message_about_me, "field 'labelAboutMe'");
    view = finder.findRequiredView(source, R.id.action_find_friends, "field 'actionFindFriends' and method 'inviteFriends'");
    target.actionFindFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inviteFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.header_flipper, "field 'headerFlipper'");
    target.headerFlipper = finder.castView(view, R.id.header_flipper, "field 'headerFlipper'");
    view = finder.findRequiredView(source, R.id.panel_stats_value, "field 'panelStatsValue'");
    target.panelStatsValue = view;
    view = finder.findRequiredView(source, R.id.panel_stats_label, "field 'panelStatsLabel'");
    target.panelStatsLabel = view;
    // The followers count and, further down, its label both forward to openFollowersList. The
    // following count and its label share openFollowingList in the same way.
    view = finder.findRequiredView(source, R.id.value_followers, "field 'followersCount' and method 'openFollowersList'");
    target.followersCount = finder.castView(view, R.id.value_followers, "field 'followersCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openFollowersList();
      }
    });
    view = finder.findRequiredView(source, R.id.value_following, "field 'followingCount' and method 'openFollowingList'");
    target.followingCount = finder.castView(view, R.id.value_following, "field 'followingCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openFollowingList();
      }
    });
    view = finder.findRequiredView(source, R.id.value_lomotifs, "field 'lomotifsCount'");
    target.lomotifsCount = finder.castView(view, R.id.value_lomotifs, "field 'lomotifsCount'");
    view = finder.findRequiredView(source, R.id.grid_flipper, "field 'gridFlipper'");
    target.gridFlipper = finder.castView(view, R.id.grid_flipper, "field 'gridFlipper'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_projects, "field 'swipeProjects'");
    target.swipeProjects = finder.castView(view, R.id.swipe_refresh_projects, "field 'swipeProjects'");
    view = finder.findRequiredView(source, R.id.grid_project, "field 'gridProjects'");
    target.gridProjects = finder.castView(view, R.id.grid_project, "field 'gridProjects'");
    view = finder.findRequiredView(source, R.id.panel_projects_error, "field 'panelProjectError'");
    target.panelProjectError = finder.castView(view, R.id.panel_projects_error, "field 'panelProjectError'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_lomotifs, "field 'swipeLomotifs'");
    target.swipeLomotifs = finder.castView(view, R.id.swipe_refresh_lomotifs, "field 'swipeLomotifs'");
    view = finder.findRequiredView(source, R.id.grid_lomotifs, "field 'gridLomotifs'");
    target.gridLomotifs = finder.castView(view, R.id.grid_lomotifs, "field 'gridLomotifs'");
    view = finder.findRequiredView(source, R.id.panel_lomotifs_error, "field 'panelLomotifsError'");
    target.panelLomotifsError = finder.castView(view, R.id.panel_lomotifs_error, "field 'panelLomotifsError'");
    view = finder.findRequiredView(source, R.id.panel_connectivity_error, "field 'panelConnectivityError'");
    target.panelConnectivityError = view;
    view = finder.findRequiredView(source, R.id.action_refresh, "field 'refreshAction' and method 'refreshPage'");
    target.refreshAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.refreshPage();
      }
    });
    // From here on, views get handlers but no fields, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.label_followers, "method 'openFollowersList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openFollowersList();
      }
    });
    view = finder.findRequiredView(source, R.id.label_following, "method 'openFollowingList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openFollowingList();
      }
    });
    // This button's only role here is to route taps to login. The fragment keeps no reference to
    // it.
    view = finder.findRequiredView(source, R.id.action_social, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the fragment keeps no references into a layout that
   * is being discarded. The listeners stay on those views, and the listener-only views need no
   * clearing.
   */
  @Override
  public void unbind(T target) {
    target.panelTabs = null;
    target.tabInProgress = null;
    target.tabLomotifs = null;
    target.actionUser = null;
    target.actionUserLabel = null;
    target.actionUserIcon = null;
    target.actionSettings = null;
    target.actionHome = null;
    target.actionBack = null;
    target.actionBarProfile = null;
    target.imageProfile = null;
    target.imageProfileLoading = null;
    target.labelUsername = null;
    target.labelName = null;
    target.labelAboutMe = null;
    target.actionFindFriends = null;
    target.headerFlipper = null;
    target.panelStatsValue = null;
    target.panelStatsLabel = null;
    target.followersCount = null;
    target.followingCount = null;
    target.lomotifsCount = null;
    target.gridFlipper = null;
    target.swipeProjects = null;
    target.gridProjects = null;
    target.panelProjectError = null;
    target.swipeLomotifs = null;
    target.gridLomotifs = null;
    target.panelLomotifsError = null;
    target.panelConnectivityError = null;
    target.refreshAction = null;
  }
}
