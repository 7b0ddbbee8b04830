/*
 * Looks up every profile-screen view in the given root, stores each one in the matching field of a
 * ProfileFragment2, and wires click listeners on the tappable views to the fragment's handler
 * methods. unbind() reverses this: it nulls the fragment's view fields, removes each click
 * listener and drops its own reference to the fragment. The constructor must run once on an
 * inflated layout before unbind() is called, and unbind() may run only once.
 */
package com.ixdenex.android.app.view.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMCircleImageView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;

/**
 * ButterKnife binder for ProfileFragment2; it keeps a private reference to each clicked view so
 * that unbind() can remove its listener, including views the fragment does not store in a field.
 */
public class ProfileFragment2_ViewBinding<T extends ProfileFragment2> implements Unbinder {
  /**
   * Fragment whose fields are filled in here; null after unbind(), which is how a second unbind()
   * call is detected.
   */
  protected T target;

  /**
   * Each View field below holds a view that received a click listener, kept only so unbind() can
   * clear that listener later.
   */
  private View tabInProgressView;

  private View tabLomotifsView;

  private View actionUserView;

  private View actionSettingsView;

  private View actionHomeView;

  private View actionBackView;

  private View imageProfileView;

  private View actionFindFriendsView;

  private View followersCountView;

  private View followingCountView;

  private View refreshActionView;

  private View followersLabelView;

  private View followingLabelView;

  private View socialButtonView;

  /**
   * Binds views in layout order. Any id missing from source makes the ButterKnife lookup throw, so
   * construction fails rather than leaving a field null; the quoted text names the field or method
   * in that error.
   */
  public ProfileFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets both a field and a listener.
    View view;
    target.panelFlipper = Utils.findRequiredView(source, R.id.panel_flipper, "field 'panelFlipper'");
    target.panelTabs = Utils.findRequiredView(source, R.id.panel_tabs, "field 'panelTabs'");
    view = Utils.findRequiredView(source, R.id.tab_1, "field 'tabInProgress' and method 'openInProgress'");
    target.tabInProgress = view;
    tabInProgressView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous debounced
    // click has finished being handled, so a fast double tap runs openInProgress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInProgress();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "field 'tabLomotifs' and method 'openLomotifs'");
    target.tabLomotifs = view;
    tabLomotifsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openLomotifs();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_user, "field 'actionUser' and method 'performUserAction'");
    target.actionUser = view;
    actionUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performUserAction();
      }
    });
    target.actionUserLabel = Utils.findRequiredViewAsType(source, R.id.action_user_label, "field 'actionUserLabel'", TextView.class);
    target.actionUserIcon = Utils.findRequiredViewAsType(source, R.id.action_user_icon, "field 'actionUserIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.action_settings, "field 'actionSettings' and method 'openSettings'");
    target.actionSettings = view;
    actionSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_home, "field 'actionHome' and method 'toHome'");
    target.actionHome = view;
    actionHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_back, "field 'actionBack' and method 'back'");
    target.actionBack = view;
    actionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.actionBarProfile = Utils.findRequiredView(source, R.id.action_bar_profile, "field 'actionBarProfile'");
    // The raw View is kept for the listener, while castView checks that it is an LMCircleImageView
    // before it is assigned to the typed field.
    view = Utils.findRequiredView(source, R.id.image_user_profile, "field 'imageProfile' and method 'changeImageProfile'");
    target.imageProfile = Utils.castView(view, R.id.image_user_profile, "field 'imageProfile'", LMCircleImageView.class);
    imageProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeImageProfile();
      }
    });
    target.imageProfileLoading = Utils.findRequiredView(source, R.id.loading_user_profile, "field 'imageProfileLoading'");
    target.labelUsername = Utils.findRequiredViewAsType(source, R.id.label_username, "field 'labelUsername'", TextView.class);
    target.labelName = Utils.findRequiredViewAsType(source, R.id.label_name, "field 'labelName'", TextView.class);
    target.labelAboutMe = Utils.findRequiredViewAsType(source, R.id.message_about_me, "field 'labelAboutMe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_find_friends, "field 'actionFindFriends' and method 'inviteFriends'");
    target.actionFindFriends = view;
    actionFindFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriends();
      }
    });
    target.headerFlipper = Utils.findRequiredViewAsType(source, R.id.header_flipper, "field 'headerFlipper'", LMViewFlipper.class);
    target.panelStatsValue = Utils.findRequiredView(source, R.id.panel_stats_value, "field 'panelStatsValue'");
    target.panelStatsLabel = Utils.findRequiredView(source, R.id.panel_stats_label, "field 'panelStatsLabel'");
    // The follower count and the followers label further down both open the followers list, so
    // either one can be tapped.
    view = Utils.findRequiredView(source, R.id.value_followers, "field 'followersCount' and method 'openFollowersList'");
    target.followersCount = Utils.castView(view, R.id.value_followers, "field 'followersCount'", TextView.class);
    followersCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFollowersList();
      }
    });
    view = Utils.findRequiredView(source, R.id.value_following, "field 'followingCount' and method 'openFollowingList'");
    target.followingCount = Utils.castView(view, R.id.value_following, "field 'followingCount'", TextView.class);
    followingCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFollowingList();
      }
    });
    // Views from here to the connectivity panel only get fields, no listeners, so none of them
    // appears in the listener clean-up in unbind().
    target.lomotifsCount = Utils.findRequiredViewAsType(source, R.id.value_lomotifs, "field 'lomotifsCount'", TextView.class);
    target.gridFlipper = Utils.findRequiredViewAsType(source, R.id.grid_flipper, "field 'gridFlipper'", LMViewFlipper.class);
    target.swipeProjects = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_projects, "field 'swipeProjects'", SwipeRefreshLayout.class);
    target.gridProjects = Utils.findRequiredViewAsType(source, R.id.grid_project, "field 'gridProjects'", LMSimpleRecyclerView.class);
    target.panelProjectError = Utils.findRequiredViewAsType(source, R.id.panel_projects_error, "field 'panelProjectError'", ViewGroup.class);
    target.swipeLomotifs = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_lomotifs, "field 'swipeLomotifs'", SwipeRefreshLayout.class);
    target.gridLomotifs = Utils.findRequiredViewAsType(source, R.id.grid_lomotifs, "field 'gridLomotifs'", LMSimpleRecyclerView.class);
    target.panelLomotifsError = Utils.findRequiredViewAsType(source, R.id.panel_lomotifs_error, "field 'panelLomotifsError'", ViewGroup.class);
    target.panelConnectivityError = Utils.findRequiredView(source, R.id.panel_connectivity_error, "field 'panelConnectivityError'");
    view = Utils.findRequiredView(source, R.id.action_refresh, "field 'refreshAction' and method 'refreshPage'");
    target.refreshAction = view;
    refreshActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshPage();
      }
    });
    // Bound only for its click handler, so the fragment has no field for it and the view lives
    // only in followersLabelView.
    view = Utils.findRequiredView(source, R.id.label_followers, "method 'openFollowersList'");
    followersLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFollowersList();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_following, "method 'openFollowingList'");
    followingLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFollowingList();
      }
    });
    // The social button also has no field on the fragment; tapping it calls login().
    view = Utils.findRequiredView(source, R.id.action_social, "method 'login'");
    socialButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because target is set to null at the end of the
   * first.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor assigned, so the fragment stops holding views after
    // unbind().
    target.panelFlipper = null;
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

    // Removes each listener before dropping the view reference; the listeners capture target, so a
    // view left alive would otherwise keep calling into the fragment.
    tabInProgressView.setOnClickListener(null);
    tabInProgressView = null;
    tabLomotifsView.setOnClickListener(null);
    tabLomotifsView = null;
    actionUserView.setOnClickListener(null);
    actionUserView = null;
    actionSettingsView.setOnClickListener(null);
    actionSettingsView = null;
    actionHomeView.setOnClickListener(null);
    actionHomeView = null;
    actionBackView.setOnClickListener(null);
    actionBackView = null;
    imageProfileView.setOnClickListener(null);
    imageProfileView = null;
    actionFindFriendsView.setOnClickListener(null);
    actionFindFriendsView = null;
    followersCountView.setOnClickListener(null);
    followersCountView = null;
    followingCountView.setOnClickListener(null);
    followingCountView = null;
    refreshActionView.setOnClickListener(null);
    refreshActionView = null;
    followersLabelView.setOnClickListener(null);
    followersLabelView = null;
    followingLabelView.setOnClickListener(null);
    followingLabelView = null;
    socialButtonView.setOnClickListener(null);
    socialButtonView = null;

    // Nulling target last marks this binder as spent for the check at the top of unbind().
    this.target = null;
  }
}
