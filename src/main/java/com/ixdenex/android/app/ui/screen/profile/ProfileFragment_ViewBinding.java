/*
 * Binds the profile fragment's layout to its fields and click handlers. The constructor looks up
 * each required view by id in the given root and stores it on the fragment, cast to TextView,
 * ImageView, CircleImageView or a custom widget type where the field needs one. Clickable views
 * also get a listener that holds both this binding and the fragment. Each clickable view is kept
 * in a private field of this binding so that unbind can later detach its listener. unbind may run
 * only once: it clears the fragment's view fields, removes every listener and drops the
 * references, and a second call throws.
 */
package com.ixdenex.android.app.ui.screen.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewFlipper;
import com.ixdenex.android.view.widget.LMViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bindings. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ProfileFragment target;

  /**
   * This and the following view fields are held only so unbind can remove the click listener set
   * on each one. Some of them, such as the social action and the three stat labels, have no
   * matching field on the fragment.
   */
  private View viewTab1;

  private View viewTab2;

  private View viewTab3;

  private View viewActionUser;

  private View viewActionSettings;

  private View viewActionAddFriends;

  private View viewActionBack;

  private View viewImageUserProfile;

  private View viewActionFindFriends;

  private View viewValueFollowers;

  private View viewValueFollowing;

  private View viewValueLomotifs;

  private View viewActionSocial;

  private View viewLabelFollowers;

  private View viewLabelFollowing;

  private View viewLabelLomotifs;

  /**
   * Each lookup throws if the id is absent from source, and the quoted description names the field
   * or method in the message. A layout missing any of these views therefore fails here, at bind
   * time, rather than later with a null field on the fragment.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    target.panelFlipper = Utils.findRequiredView(source, R.id.panel_flipper, "field 'panelFlipper'");
    target.panelTabs = Utils.findRequiredView(source, R.id.panel_tabs, "field 'panelTabs'");
    // One local is reused for every clickable view. Each view is stored on the fragment,
    // remembered in the matching private field, and then given its listener, in that order.
    View view;
    view = Utils.findRequiredView(source, R.id.tab_1, "field 'tabInProgress' and method 'onInProgressTabClicked'");
    target.tabInProgress = view;
    viewTab1 = view;
    view.setOnClickListener(new InProgressTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tab_2, "field 'tabLomotifs' and method 'onLomotifsTabClicked'");
    target.tabLomotifs = view;
    viewTab2 = view;
    view.setOnClickListener(new LomotifsTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tab_3, "field 'tabChallenge' and method 'onChallengesTabClicked'");
    target.tabChallenge = view;
    viewTab3 = view;
    view.setOnClickListener(new ChallengesTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.action_user, "field 'actionUser' and method 'onSocialActionClicked'");
    target.actionUser = view;
    viewActionUser = view;
    view.setOnClickListener(new SocialActionClickListener(this, target));
    target.actionUserLabel = Utils.findRequiredViewAsType(source, R.id.action_user_label, "field 'actionUserLabel'", TextView.class);
    target.ixdenexCountCont = Utils.findRequiredView(source, R.id.cont_ixdenex_counts, "field 'ixdenexCountCont'");
    view = Utils.findRequiredView(source, R.id.action_settings, "field 'actionSettings' and method 'onSettingsClicked'");
    target.actionSettings = view;
    viewActionSettings = view;
    view.setOnClickListener(new SettingsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.action_add_friends, "field 'actionAddFriends' and method 'onAddFriends'");
    target.actionAddFriends = view;
    viewActionAddFriends = view;
    view.setOnClickListener(new AddFriendsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.action_back, "field 'actionBack' and method 'onBackClicked'");
    target.actionBack = view;
    viewActionBack = view;
    view.setOnClickListener(new BackClickListener(this, target));
    target.actionBarProfile = Utils.findRequiredView(source, R.id.action_bar_profile, "field 'actionBarProfile'");
    // The profile picture is fetched untyped for the click listener and cast separately for the
    // CircleImageView field. The private field keeps the uncast view, which is all unbind needs.
    view = Utils.findRequiredView(source, R.id.image_user_profile, "field 'imageProfile' and method 'onUserProfilePicClicked'");
    target.imageProfile = Utils.castView(view, R.id.image_user_profile, "field 'imageProfile'", CircleImageView.class);
    viewImageUserProfile = view;
    view.setOnClickListener(new UserProfilePicClickListener(this, target));
    target.verifyBadge = Utils.findRequiredViewAsType(source, R.id.verify_badge, "field 'verifyBadge'", ImageView.class);
    target.imageProfileLoading = Utils.findRequiredView(source, R.id.loading_user_profile, "field 'imageProfileLoading'");
    target.labelUsername = Utils.findRequiredViewAsType(source, R.id.label_username, "field 'labelUsername'", TextView.class);
    target.labelName = Utils.findRequiredViewAsType(source, R.id.label_name, "field 'labelName'", TextView.class);
    target.labelAboutMe = Utils.findRequiredViewAsType(source, R.id.message_about_me, "field 'labelAboutMe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_find_friends, "field 'actionFindFriends' and method 'onFindFriendsClicked'");
    target.actionFindFriends = view;
    viewActionFindFriends = view;
    view.setOnClickListener(new FindFriendsClickListener(this, target));
    target.headerFlipper = Utils.findRequiredViewAsType(source, R.id.header_flipper, "field 'headerFlipper'", LMViewFlipper.class);
    target.panelStatsValue = Utils.findRequiredView(source, R.id.panel_stats_value, "field 'panelStatsValue'");
    target.panelStatsLabel = Utils.findRequiredView(source, R.id.panel_stats_label, "field 'panelStatsLabel'");
    // The follower, following and ixdenex counts are both typed TextView fields and click targets;
    // castView reports a wrong type under the field name.
    view = Utils.findRequiredView(source, R.id.value_followers, "field 'followersCount' and method 'onFollowersClicked'");
    target.followersCount = Utils.castView(view, R.id.value_followers, "field 'followersCount'", TextView.class);
    viewValueFollowers = view;
    view.setOnClickListener(new FollowersValueClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.value_following, "field 'followingCount' and method 'onFollowingsClicked'");
    target.followingCount = Utils.castView(view, R.id.value_following, "field 'followingCount'", TextView.class);
    viewValueFollowing = view;
    view.setOnClickListener(new FollowingValueClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.value_lomotifs, "field 'lomotifsCount' and method 'onLomotifsClicked'");
    target.lomotifsCount = Utils.castView(view, R.id.value_lomotifs, "field 'lomotifsCount'", TextView.class);
    viewValueLomotifs = view;
    view.setOnClickListener(new LomotifsValueClickListener(this, target));
    target.userContentPager = Utils.findRequiredViewAsType(source, R.id.user_content_pager, "field 'userContentPager'", LMViewPager.class);
    // The social action, like the three stat labels below it, is bound for clicks only. No
    // fragment field receives it, so the only cleanup for it in unbind is removing its listener.
    view = Utils.findRequiredView(source, R.id.action_social, "method 'onSignUpLoginClicked'");
    viewActionSocial = view;
    view.setOnClickListener(new SignUpLoginClickListener(this, target));
    // Each stat label's description names the same handler as its count above. Tapping either the
    // number or its label is therefore described as the same action.
    view = Utils.findRequiredView(source, R.id.label_followers, "method 'onFollowersClicked'");
    viewLabelFollowers = view;
    view.setOnClickListener(new FollowersLabelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.label_following, "method 'onFollowingsClicked'");
    viewLabelFollowing = view;
    view.setOnClickListener(new FollowingLabelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.label_lomotifs, "method 'onLomotifsClicked'");
    viewLabelLomotifs = view;
    view.setOnClickListener(new LomotifsLabelClickListener(this, target));
  }

  @Override
  public void unbind() {
    // The fragment is read into a local and the field is nulled before anything is cleared. A
    // repeated unbind then hits the exception instead of working on views that are already
    // detached.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set on the fragment, so the fragment keeps no views
    // after unbind.
    target.panelFlipper = null;
    target.panelTabs = null;
    target.tabInProgress = null;
    target.tabLomotifs = null;
    target.tabChallenge = null;
    target.actionUser = null;
    target.actionUserLabel = null;
    target.ixdenexCountCont = null;
    target.actionSettings = null;
    target.actionAddFriends = null;
    target.actionBack = null;
    target.actionBarProfile = null;
    target.imageProfile = null;
    target.verifyBadge = null;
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
    target.userContentPager = null;

    // Listeners are removed from the remembered views before their references are dropped. This
    // also covers the social action and the stat labels, which the fragment never held.
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewTab3.setOnClickListener(null);
    viewTab3 = null;
    viewActionUser.setOnClickListener(null);
    viewActionUser = null;
    viewActionSettings.setOnClickListener(null);
    viewActionSettings = null;
    viewActionAddFriends.setOnClickListener(null);
    viewActionAddFriends = null;
    viewActionBack.setOnClickListener(null);
    viewActionBack = null;
    viewImageUserProfile.setOnClickListener(null);
    viewImageUserProfile = null;
    viewActionFindFriends.setOnClickListener(null);
    viewActionFindFriends = null;
    viewValueFollowers.setOnClickListener(null);
    viewValueFollowers = null;
    viewValueFollowing.setOnClickListener(null);
    viewValueFollowing = null;
    viewValueLomotifs.setOnClickListener(null);
    viewValueLomotifs = null;
    viewActionSocial.setOnClickListener(null);
    viewActionSocial = null;
    viewLabelFollowers.setOnClickListener(null);
    viewLabelFollowers = null;
    viewLabelFollowing.setOnClickListener(null);
    viewLabelFollowing = null;
    viewLabelLomotifs.setOnClickListener(null);
    viewLabelLomotifs = null;
  }
}
