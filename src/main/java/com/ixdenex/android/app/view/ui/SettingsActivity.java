/*
 * Drives the settings screen as a passive view. initViews builds the presenter and its
 * collaborators, after which most row taps are forwarded to the presenter or turned into a
 * navigation Bundle. The presenter calls back through the SettingsView methods to fill in the
 * profile and debug labels and to set which panels are visible. The signed-in User and the Debug
 * snapshot are kept as view tags on the labels and the feedback row, so the click handlers read
 * whatever showUser and showDebugInfo stored last. A blocking progress dialog goes up during
 * loading and sign-out; showUser, clearUser and showSignedOutDialog dismiss it.
 */
package com.ixdenex.android.app.view.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.core.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.leanplum.Leanplum;
import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.SettingsPresenter;
import com.ixdenex.android.app.model.mapper.UserInfoMapper;
import com.ixdenex.android.app.model.data.ApiRequestHandler;
import com.ixdenex.android.app.model.data.AppNotificationManager;
import com.ixdenex.android.app.model.data.NotificationRepository;
import com.ixdenex.android.app.model.platform.ActivityNavigator;
import com.ixdenex.android.app.model.helper.PermissionHelper;
import com.ixdenex.android.app.model.platform.SessionManager;
import com.ixdenex.android.app.model.platform.SocialAccountManager;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.interactor.sharing.ShareManager;
import com.ixdenex.android.app.model.interactor.account.AuthInteractor;
import com.ixdenex.android.app.model.interactor.account.CommentInteractor;
import com.ixdenex.android.app.model.interactor.account.ProfileInteractor;
import com.ixdenex.android.app.model.interactor.account.UserInteractor;
import com.ixdenex.android.app.model.pojo.Debug;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.view.BaseViewActivity;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.AppHelper;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.view.ui.settings.EditDetailActivity_;

import org.greenrobot.eventbus.EventBus;

@ScreenLayout(layout = R.layout.screen_settings)
public class SettingsActivity extends BaseViewActivity implements SettingsPresenter.SettingsView {

  /**
   * Assigned in initViews; nearly every click handler and dialog callback dereferences it, so it
   * must be set before the views receive input.
   */
  public SettingsPresenter presenter;

  @BindView(R.id.panel_action_bar) public View actionBar;

  /**
   * Debug-only labels: showDebugInfo fills them, and setDebugPanelsVisible shows or hides them
   * together with panelMetadata.
   */
  @BindView(R.id.label_dev_build) public TextView labelDevBuild;
  @BindView(R.id.label_device_id) public TextView labelDeviceId;
  @BindView(R.id.label_ad_id) public TextView labelAdId;
  @BindView(R.id.label_auth_token) public TextView labelAuthToken;

  /**
   * Value labels of the profile rows. Besides their text, each carries the current User under
   * tag_data for the matching edit handler.
   */
  @BindView(R.id.value_username) public TextView labelUsername;
  @BindView(R.id.value_display_name) public TextView labelDisplayName;
  @BindView(R.id.value_about_me) public TextView labelAbout;
  @BindView(R.id.value_email) public TextView labelEmail;
  @BindView(R.id.value_password) public TextView labelPassword;

  /**
   * panelDisplayName and panelEmail are marked selected while their value falls back to default
   * text. panelInviteFriends, panelSendFeeback and panelMetadata are shown, enabled or hidden by
   * initData and the SettingsView methods.
   */
  @BindView(R.id.setting_item_display_name) public View panelDisplayName;
  @BindView(R.id.setting_item_about) public View panelAbout;
  @BindView(R.id.setting_item_email) public View panelEmail;
  @BindView(R.id.setting_item_invite) public View panelInviteFriends;
  @BindView(R.id.setting_item_feedback) public View panelSendFeeback;
  @BindView(R.id.setting_item_metadata) public View panelMetadata;

  /**
   * Section cards: initData gives each an elevation. setAccountPanelsVisible toggles only profile,
   * privacy and sign-out, so social, help and cache keep their layout visibility.
   */
  @BindView(R.id.panel_profile) public View panelProfile;
  @BindView(R.id.panel_privacy) public View panelPrivacy;
  @BindView(R.id.panel_social) public View panelSocial;
  @BindView(R.id.panel_help) public View panelHelp;
  @BindView(R.id.panel_cache) public View panelCache;
  @BindView(R.id.panel_sign_out) public View panelSignOut;

  /**
   * Wires the dependency graph by hand, and several instances are shared. notificationRepository
   * feeds ApiRequestHandler, SocialAccountManager and AuthInteractor, client serves UserInteractor
   * and AuthInteractor, and appContext goes to CommentInteractor and AppNotificationManager.
   */
  @Override
  public void initViews() {
    // Setup the presenter
    NotificationRepository notificationRepository = new NotificationRepository(AppHelper.getInstance());
    ApiClient client = ApiClient.getInstance();
    AppContext appContext = new AppContext(this);
    UserInfoMapper userInfoMapper = new UserInfoMapper();
    // Work posted through a handler on the main looper runs on the UI thread; this one is handed
    // to SocialCallbackHandler.
    Handler handler = new Handler(Looper.getMainLooper());

    ApiRequestHandler apiRequestHandler = new ApiRequestHandler(notificationRepository);
    CommentInteractor commentInteractor = new CommentInteractor(appContext, userInfoMapper);
    UserInteractor userInteractor = new UserInteractor(client);
    ProfileInteractor profileInteractor = new ProfileInteractor(commentInteractor, userInteractor);
    SessionManager sessionManager = new SessionManager();
    SocialAccountManager socialAccountManager = new SocialAccountManager(this, notificationRepository);
    SocialCallbackHandler socialCallbackHandler = new SocialCallbackHandler(this, handler);
    ShareManager shareManager = new ShareManager(this);
    ActivityNavigator activityNavigator = new ActivityNavigator(this);
    PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
    AppNotificationManager appNotificationManager = new AppNotificationManager(appContext);
    AuthInteractor authInteractor = new AuthInteractor(client, notificationRepository);
    EventBus eventBus = EventBus.getDefault();

    presenter = new SettingsPresenter(
      apiRequestHandler,
      profileInteractor,
      sessionManager,
      socialAccountManager,
      socialCallbackHandler,
      shareManager,
      activityNavigator,
      permissionHelper,
      appNotificationManager,
      authInteractor,
      eventBus
    );
    // The presenter gets this activity as its view before it is passed to attach.
    presenter.attachView(this);
    attach(presenter);
  }

  @Override
  public void initData() {
    // The invite row is made visible only when the Facebook MessageDialog can show link content;
    // otherwise it keeps the visibility from the layout.
    if (com.facebook.share.widget.MessageDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
      panelInviteFriends.setVisibility(View.VISIBLE);
    }
    // setStatusBarColor exists from API 21 and takes effect only when the window draws system bar
    // backgrounds and the status bar is not translucent, hence the two flag changes before it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.cardview_dark_background));
    }

    ViewCompat.setElevation(actionBar, getResources().getDimension(R.dimen.margin_4dp));
    ViewCompat.setElevation(panelProfile, getResources().getDimension(R.dimen.margin_2dp));
    ViewCompat.setElevation(panelPrivacy, getResources().getDimension(R.dimen.margin_2dp));
    ViewCompat.setElevation(panelSocial, getResources().getDimension(R.dimen.margin_2dp));
    ViewCompat.setElevation(panelHelp, getResources().getDimension(R.dimen.margin_2dp));
    ViewCompat.setElevation(panelCache, getResources().getDimension(R.dimen.margin_2dp));
    ViewCompat.setElevation(panelSignOut, getResources().getDimension(R.dimen.margin_2dp));
  }

  @Override
  public void onPlaceholder() {

  }

  /**
   * Builds an indeterminate, non-cancelable dialog with no title or message, then swaps its
   * content for dialog_loading on a transparent window background so only that layout shows. Each
   * call creates a new dialog and overwrites progressDialog.
   */
  protected void showProgressDialog() {
    progressDialog = ProgressDialog.show(this, null, null, true, false);
    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    progressDialog.setCancelable(false);
    progressDialog.setContentView(R.layout.dialog_loading);
  }

  @Override
  public void showLoading() {
    showProgressDialog();
  }

  /**
   * Enables the feedback row and stores the Debug object on it, which onSendFeedbackClicked later
   * reads to build the mail body. The build label is formatted from the version in AppSettings;
   * the other three get fixed prefixes.
   */
  @Override
  public void showDebugInfo(Debug debug) {
    panelSendFeeback.setEnabled(true);
    panelSendFeeback.setTag(R.id.tag_data, debug);
    labelDevBuild.setText(getString(R.string.label_dev_version, AppSettings.getInstance().version));
    labelDeviceId.setText("Device ID: " + debug.device.deviceId);
    labelAdId.setText("ADID: " + debug.device.advertisingId);
    labelAuthToken.setText("Auth Key: " + debug.auth.userAuthKey);
  }

  /**
   * A null profile only hides the account sections, leaving label text and tags as they were.
   * Otherwise the same User is tagged on all five labels so each edit handler can pass it on.
   */
  @Override
  public void showUser(User profile) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    if (profile == null) {
      setAccountPanelsVisible(false);
    } else {
      setAccountPanelsVisible(true);
      labelUsername.setTag(R.id.tag_data, profile);
      labelDisplayName.setTag(R.id.tag_data, profile);
      labelEmail.setTag(R.id.tag_data, profile);
      labelAbout.setTag(R.id.tag_data, profile);
      labelPassword.setTag(R.id.tag_data, profile);
      labelUsername.setText(getString(R.string.value_username, profile.username));
      // An empty name or email shows default text and marks the row selected, for example name ""
      // shows value_default_display_name with panelDisplayName selected, while name "x" shows "x"
      // unselected. An empty caption gets default text but no selected state.
      if (!TextUtils.isEmpty(profile.name)) {
        labelDisplayName.setText(profile.name);
        panelDisplayName.setSelected(false);
      } else {
        labelDisplayName.setText(getString(R.string.value_default_display_name));
        panelDisplayName.setSelected(true);
      }
      if (!TextUtils.isEmpty(profile.email)) {
        labelEmail.setText(profile.email);
        panelEmail.setSelected(false);
      } else {
        labelEmail.setText(getString(R.string.value_default_email));
        panelEmail.setSelected(true);
      }
      if (TextUtils.isEmpty(profile.caption)) {
        labelAbout.setText(getString(R.string.value_default_about));
      } else {
        labelAbout.setText(profile.caption);
      }
    }
  }

  @Override
  public void setAccountPanelsVisible(boolean visible) {
    // GONE rather than INVISIBLE, so the hidden sections take no space and the remaining cards
    // close up.
    if (visible) {
      panelProfile.setVisibility(View.VISIBLE);
      panelPrivacy.setVisibility(View.VISIBLE);
      panelSignOut.setVisibility(View.VISIBLE);
    } else {
      panelProfile.setVisibility(View.GONE);
      panelPrivacy.setVisibility(View.GONE);
      panelSignOut.setVisibility(View.GONE);
    }
  }

  @Override
  public void clearUser() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    setAccountPanelsVisible(false);
  }

  @Override
  public void setDebugPanelsVisible(boolean visible) {
    if (visible) {
      labelDevBuild.setVisibility(View.VISIBLE);
      labelDeviceId.setVisibility(View.VISIBLE);
      labelAdId.setVisibility(View.VISIBLE);
      labelAuthToken.setVisibility(View.VISIBLE);
      panelMetadata.setVisibility(View.VISIBLE);
    } else {
      labelDevBuild.setVisibility(View.GONE);
      labelDeviceId.setVisibility(View.GONE);
      labelAdId.setVisibility(View.GONE);
      labelAuthToken.setVisibility(View.GONE);
      panelMetadata.setVisibility(View.GONE);
    }
  }

  @Override
  public void showCacheCleared() {
    Toast.makeText(this, getString(R.string.message_cleared_cache), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void disableFeedback() {
    // Only showDebugInfo turns the row back on.
    panelSendFeeback.setEnabled(false);
  }

  @Override
  public void showSignedOutDialog() {
    setAccountPanelsVisible(false);
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    DialogHelper.showDialog(
      this,
      getString(R.string.label_signed_out),
      getString(R.string.message_signed_out),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          presenter.handleDialogResult(DialogInterface.BUTTON_POSITIVE);
        }
      },
      new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          presenter.handleDialogResult(DialogInterface.BUTTON_POSITIVE);
        }
      }
    );
  }

  @Override
  public void onSignedOut() {
    showSignedOutDialog();
  }

  @OnClick(R.id.icon_action_back)
  public void onBackClicked() {
    presenter.goBack();
  }

  /**
   * Each edit row passes its own detail code to openEditDetail: username 1, display name 2, about
   * 3, email 4, password 5.
   */
  @OnClick(R.id.setting_item_username)
  public void onUsernameClicked() {
    openEditDetail((User) labelUsername.getTag(R.id.tag_data), 1);
  }

  @OnClick(R.id.setting_item_display_name)
  public void onDisplayNameClicked() {
    openEditDetail((User) labelDisplayName.getTag(R.id.tag_data), 2);
  }

  @OnClick(R.id.setting_item_about)
  public void onAboutMeClicked() {
    openEditDetail((User) labelAbout.getTag(R.id.tag_data), 3);
  }

  @OnClick(R.id.setting_item_password)
  public void onPasswordClicked() {
    openEditDetail((User) labelPassword.getTag(R.id.tag_data), 5);
  }

  @OnClick(R.id.setting_item_email)
  public void onEmailClicked() {
    openEditDetail((User) labelEmail.getTag(R.id.tag_data), 4);
  }

  /**
   * Puts the detail code under "detail" and the result of mapping the user through a fresh
   * UserInfoMapper under "user", then lets the presenter open EditDetailActivity_. Tapping the
   * email row thus sends detail 4 with the User that showUser tagged on labelEmail.
   */
  protected void openEditDetail(User user, int detail) {
    Bundle params = new Bundle();
    params.putInt("detail", detail);
    params.putSerializable("user", new UserInfoMapper().map(user));
    presenter.navigateTo(EditDetailActivity_.class, params);
  }

  @OnClick(R.id.setting_item_accounts)
  public void onLinkedAccountsClicked() {
    presenter.navigateTo(LinkedAccountsActivity_.class);
  }

  @OnClick(R.id.setting_item_invite)
  public void onInviteFriendClicked() {
    presenter.inviteFriends();
  }

  @OnClick(R.id.setting_item_follow_us)
  public void onFollowUsClicked() {
    presenter.followUs();
  }

  /**
   * The web screen gets its title and address under the "title" and "url" keys; the terms row uses
   * the same keys.
   */
  @OnClick(R.id.setting_item_faq)
  public void onFAQClicked() {
    Bundle params = new Bundle();
    params.putString("title", getString(R.string.label_faq));
    params.putString("url", "http://www.app.example/faq");
    presenter.navigateTo(WebviewActivity_.class, params);
  }

  @OnClick(R.id.setting_item_terms)
  public void onTermsOfUseClicked() {
    Bundle params = new Bundle();
    params.putString("title", getString(R.string.label_tou_pp));
    params.putString("url", "http://www.app.example/terms");
    presenter.navigateTo(WebviewActivity_.class, params);
  }

  /**
   * The Debug tag is null until showDebugInfo runs, and then the body stays empty. Otherwise each
   * field becomes one "Label: value" line, ending with a Support ID line that joins deviceId and
   * advertisingId with a slash and has no trailing newline.
   */
  @OnClick(R.id.setting_item_feedback)
  public void onSendFeedbackClicked() {
    Debug debug = (Debug) panelSendFeeback.getTag(R.id.tag_data);
    String email = "support@app.example";
    String subject = getString(R.string.label_setting_feedback);
    String body = "";
    if (debug != null) {
      body += "App Name: " + debug.appBuild.applicationName + "\n";
      body += "App Version: " + debug.appBuild.applicationVersionNumber + "\n";
      body += "Build Version: " + debug.appBuild.applicationBuildVersionNumber + "\n";
      body += "Manufacturer: " + debug.device.manufacturer + "\n";
      body += "Model: " + debug.device.model + "\n";
      body += "System Version: " + debug.device.systemVersion + "\n";
      body += "Language: " + debug.device.language + "\n";
      body += "Country: " + debug.device.country + "\n";
      body += "Network: " + debug.device.networkClass + "\n";
      body += "Support ID: " + debug.device.deviceId + "/" + debug.device.advertisingId;
    }
    presenter.sendFeedback(email, subject, body);
  }

  @OnClick(R.id.setting_item_metadata)
  public void onMetadataClicked() {
    // Formats the Leanplum value at key path metaSocial from its toString: braces are removed and
    // each ", " becomes a line break. A map printing as {a=1, b=2} thus shows a=1 and b=2 on two
    // lines; a ", " inside a value is split the same way.
    Object metadata = Leanplum.objectForKeyPath("metaSocial");
    String social = metadata.toString()
      .replace("{", "")
      .replace("}", "")
      .replace(", ", "\n");
    DialogHelper.showDialog(this, "Leanplum Metadata", social);
  }

  @OnClick(R.id.setting_item_cache)
  public void onClearCacheClicked() {
    DialogHelper.showConfirmDialog(
      this,
      getString(R.string.label_clear_cache_title),
      getString(R.string.message_confirm_clear_cache),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Only the positive button clears the cache; the switch has no other case, so any other
          // button does nothing.
          switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              presenter.clearCache();
          }
        }
      }
    );
  }

  @OnClick(R.id.setting_item_signout)
  public void onSignOutClicked() {
    DialogHelper.showDialog(
      this,
      getString(R.string.title_logout),
      getString(R.string.message_logout),
      getString(R.string.label_sign_out),
      getString(R.string.label_cancel),
      null,
      new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // On confirm the spinner goes up before signOut so it covers the request;
        // showSignedOutDialog, clearUser and showUser are the methods that dismiss it. Cancel
        // takes no action.
        switch (which) {
          case DialogInterface.BUTTON_POSITIVE:
            showProgressDialog();
            presenter.signOut();
            break;
          case DialogInterface.BUTTON_NEGATIVE:
            break;
        }
      }
    });
  }

}
