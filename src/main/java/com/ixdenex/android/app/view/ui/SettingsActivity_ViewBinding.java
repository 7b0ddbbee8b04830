/*
 * ButterKnife binding for the settings activity: it finds the activity's views by id and routes
 * their taps to its click methods. The constructor writes each found view into the target's public
 * fields and gives every clickable view a DebouncingOnClickListener that calls the matching
 * handler on the target, keeping a private reference to that view. unbind reverses this: it nulls
 * the target's fields, removes each listener and drops the target. A binding can therefore be
 * released exactly once.
 */
package com.ixdenex.android.app.view.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  /**
   * Held until unbind; null marks a binding that has already been released.
   */
  protected T target;

  /**
   * Each clickable view is kept only so unbind can detach its listener. Views that are merely
   * fields need no reference here, because unbind nulls them on the target.
   */
  private View backView;

  private View usernameView;

  private View displayNameView;

  private View aboutView;

  private View emailView;

  private View passwordView;

  private View inviteView;

  private View feedbackView;

  private View metadataView;

  private View accountsView;

  private View followUsView;

  private View faqView;

  private View termsView;

  private View cacheView;

  private View signOutView;

  /**
   * Every lookup is required: a missing id makes Utils throw with the quoted description, which
   * names the field, the method or both that needed it. The layout ids must stay in step with the
   * annotations on the activity.
   */
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Plain View fields are only looked up, while the TextView ones are also checked against
    // TextView.class.
    target.actionBar = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'actionBar'");
    target.labelDevBuild = Utils.findRequiredViewAsType(source, R.id.label_dev_build, "field 'labelDevBuild'", TextView.class);
    target.labelUsername = Utils.findRequiredViewAsType(source, R.id.value_username, "field 'labelUsername'", TextView.class);
    target.labelDisplayName = Utils.findRequiredViewAsType(source, R.id.value_display_name, "field 'labelDisplayName'", TextView.class);
    target.labelAbout = Utils.findRequiredViewAsType(source, R.id.value_about_me, "field 'labelAbout'", TextView.class);
    target.labelEmail = Utils.findRequiredViewAsType(source, R.id.value_email, "field 'labelEmail'", TextView.class);
    target.labelPassword = Utils.findRequiredViewAsType(source, R.id.value_password, "field 'labelPassword'", TextView.class);
    // A row that is both a field and a click target is stored twice: in the target field, and in
    // displayNameView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.setting_item_display_name, "field 'panelDisplayName' and method 'onDisplayNameClicked'");
    target.panelDisplayName = view;
    displayNameView = view;
    // DebouncingOnClickListener drops taps that arrive before the current one has been handled, so
    // a quick double tap on a row runs its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisplayNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_about, "field 'panelAbout' and method 'onAboutMeClicked'");
    target.panelAbout = view;
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAboutMeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_email, "field 'panelEmail' and method 'onEmailClicked'");
    target.panelEmail = view;
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_invite, "field 'panelInviteFriends' and method 'onInviteFriendClicked'");
    target.panelInviteFriends = view;
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInviteFriendClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_feedback, "field 'panelSendFeeback' and method 'onSendFeedbackClicked'");
    target.panelSendFeeback = view;
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_metadata, "field 'panelMetadata' and method 'onMetadataClicked'");
    target.panelMetadata = view;
    metadataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMetadataClicked();
      }
    });
    // Section panels are fields only: no listener and no private reference.
    target.panelProfile = Utils.findRequiredView(source, R.id.panel_profile, "field 'panelProfile'");
    target.panelPrivacy = Utils.findRequiredView(source, R.id.panel_privacy, "field 'panelPrivacy'");
    target.panelSocial = Utils.findRequiredView(source, R.id.panel_social, "field 'panelSocial'");
    target.panelHelp = Utils.findRequiredView(source, R.id.panel_help, "field 'panelHelp'");
    target.panelCache = Utils.findRequiredView(source, R.id.panel_cache, "field 'panelCache'");
    target.panelSignOut = Utils.findRequiredView(source, R.id.panel_sign_out, "field 'panelSignOut'");
    target.labelDeviceId = Utils.findRequiredViewAsType(source, R.id.label_device_id, "field 'labelDeviceId'", TextView.class);
    target.labelAdId = Utils.findRequiredViewAsType(source, R.id.label_ad_id, "field 'labelAdId'", TextView.class);
    target.labelAuthToken = Utils.findRequiredViewAsType(source, R.id.label_auth_token, "field 'labelAuthToken'", TextView.class);
    // From here on the ids are click targets only. The description names just the method, and
    // nothing is written into the target.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    // The username and password rows are different views from labelUsername and labelPassword, and
    // their handlers read the User tag from those labels.
    view = Utils.findRequiredView(source, R.id.setting_item_username, "method 'onUsernameClicked'");
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUsernameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_password, "method 'onPasswordClicked'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_accounts, "method 'onLinkedAccountsClicked'");
    accountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkedAccountsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_follow_us, "method 'onFollowUsClicked'");
    followUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_faq, "method 'onFAQClicked'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFAQClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_terms, "method 'onTermsOfUseClicked'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsOfUseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_cache, "method 'onClearCacheClicked'");
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearCacheClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_item_signout, "method 'onSignOutClicked'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignOutClicked();
      }
    });
  }

  /**
   * Clears fields first, then listeners, then the target. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields drops the activity's references to its views; the views
    // themselves are not changed here.
    target.actionBar = null;
    target.labelDevBuild = null;
    target.labelUsername = null;
    target.labelDisplayName = null;
    target.labelAbout = null;
    target.labelEmail = null;
    target.labelPassword = null;
    target.panelDisplayName = null;
    target.panelAbout = null;
    target.panelEmail = null;
    target.panelInviteFriends = null;
    target.panelSendFeeback = null;
    target.panelMetadata = null;
    target.panelProfile = null;
    target.panelPrivacy = null;
    target.panelSocial = null;
    target.panelHelp = null;
    target.panelCache = null;
    target.panelSignOut = null;
    target.labelDeviceId = null;
    target.labelAdId = null;
    target.labelAuthToken = null;

    // Removing each listener cuts the path from the view back to the target through the anonymous
    // listener, and then the private reference is cleared.
    displayNameView.setOnClickListener(null);
    displayNameView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    metadataView.setOnClickListener(null);
    metadataView = null;
    backView.setOnClickListener(null);
    backView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    accountsView.setOnClickListener(null);
    accountsView = null;
    followUsView.setOnClickListener(null);
    followUsView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;

    // Clearing target last is what makes a repeated unbind fail the null check at the top.
    this.target = null;
  }
}
