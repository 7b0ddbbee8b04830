/*
 * Settings screen that shows the signed-in user's profile values, diagnostics and support options,
 * and turns taps into calls on a SettingsPresenter. initPresenter builds the presenter with its
 * repositories and attaches this activity as its view. The presenter then calls back through the
 * SettingsView methods to fill labels and toggle panels. Data from those callbacks is kept as view
 * tags, the User on each profile label and the DiagnosticsInfo on the feedback panel, and the
 * click handlers read it back from there. A shared loadingDialog is opened before slow presenter
 * work and dismissed by the callbacks that report its outcome.
 */
package com.ixdenex.android.app.view.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leanplum.Leanplum;
import com.ixdenex.android.R;
import com.ixdenex.android.platform.ActivityContext;
import com.ixdenex.android.app.presenter.SettingsPresenter;
import com.ixdenex.android.app.model.mapper.UserMapper;
import com.ixdenex.android.app.model.repository.AnalyticsTracker;
import com.ixdenex.android.app.model.repository.CacheManager;
import com.ixdenex.android.app.model.repository.CommentLocalRepository;
import com.ixdenex.android.app.model.repository.CommentSyncRepository;
import com.ixdenex.android.app.model.repository.ExternalShareHandler;
import com.ixdenex.android.app.model.repository.LocalPreferences;
import com.ixdenex.android.app.model.repository.LogoutRepository;
import com.ixdenex.android.app.model.repository.SettingsAccountManager;
import com.ixdenex.android.app.model.repository.SettingsMapper;
import com.ixdenex.android.app.model.repository.SettingsTracker;
import com.ixdenex.android.app.model.repository.SharedPrefsStore;
import com.ixdenex.android.app.model.repository.UserRemoteSource;
import com.ixdenex.android.app.model.repository.UserSyncRepository;
import com.ixdenex.android.app.model.pojo.DiagnosticsInfo;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.view.BaseViewActivity;
import com.ixdenex.android.app.view.accounts.LinkedAccountsActivity_;
import com.ixdenex.android.app.view.web.WebviewActivity_;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.AppInfoProvider;
import com.ixdenex.android.util.AppPreferences;
import com.ixdenex.android.util.DialogUtils;
import com.ixdenex.android.view.ui.settings.EditDetailActivity_;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseViewActivity implements SettingsPresenter.SettingsView {
    /**
     * The bound views are filled in by the view binder when initLayout runs. They are null before
     * that and again after onDestroy.
     */
    @Bind(R.id.label_dev_build)
    public TextView labelDevBuild;
    @Bind(R.id.label_device_id)
    public TextView labelDeviceId;
    @Bind(R.id.label_ad_id)
    public TextView labelAdId;
    @Bind(R.id.label_auth_token)
    public TextView labelAuthToken;
    @Bind(R.id.value_username)
    public TextView labelUsername;
    @Bind(R.id.value_display_name)
    public TextView labelDisplayName;
    @Bind(R.id.value_about_me)
    public TextView labelAbout;
    @Bind(R.id.value_email)
    public TextView labelEmail;
    @Bind(R.id.value_password)
    public TextView labelPassword;
    @Bind(R.id.panel_profile)
    public View panelProfile;
    @Bind(R.id.panel_privacy)
    public View panelPrivacy;
    @Bind(R.id.panel_sign_out)
    public View panelSignOut;
    @Bind(R.id.setting_item_display_name)
    public View panelDisplayName;
    @Bind(R.id.setting_item_about)
    public View panelAbout;
    @Bind(R.id.setting_item_email)
    public View panelEmail;
    @Bind(R.id.setting_item_feedback)
    public View panelSendFeeback;
    @Bind(R.id.setting_item_metadata)
    public View panelMetadata;
    @Bind(R.id.setting_item_invite)
    public View panelInviteFriends;

    // Presenter
    public SettingsPresenter presenter;

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Dismisses any loading dialog first. A null user then hides the profile, privacy and sign-out
     * panels; otherwise the profile labels are filled. The same User is stored as a tag on all
     * five labels, because each row's click handler reads it back from its own label to open the
     * editor.
     */
    @Override
    public void showUserProfile(User user) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if(user == null) {
            setProfileSectionVisible(false);
        } else {
            setProfileSectionVisible(true);
            labelUsername.setTag(R.id.tag_data, user);
            labelDisplayName.setTag(R.id.tag_data, user);
            labelEmail.setTag(R.id.tag_data, user);
            labelAbout.setTag(R.id.tag_data, user);
            labelPassword.setTag(R.id.tag_data, user);

            // Fill the contents
            labelUsername.setText(getString(R.string.value_username, user.username));
            // The selected state is set only while the name is missing. For example, a name of ""
            // shows the default display-name text and calls panelDisplayName.setSelected(true).
            if(!TextUtils.isEmpty(user.name)) {
                labelDisplayName.setText(user.name);
                panelDisplayName.setSelected(false);
            } else {
                labelDisplayName.setText(getString(R.string.value_default_display_name));
                panelDisplayName.setSelected(true);
            }
            // Email follows the same rule. The about text gets a default but never changes its
            // panel's selected state, and the password label's text is not set here.
            if(!TextUtils.isEmpty(user.email)) {
                labelEmail.setText(user.email);
                panelEmail.setSelected(false);
            } else {
                labelEmail.setText(getString(R.string.value_default_email));
                panelEmail.setSelected(true);
            }
            if(TextUtils.isEmpty(user.caption)) {
                labelAbout.setText(getString(R.string.value_default_about));
            } else {
                labelAbout.setText(user.caption);
            }
        }
    }

    @Override
    public void showCacheCleared() {
        Toast.makeText(this, getString(R.string.message_cleared_cache), Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends any loading started by the sign-out click and hides the sections that only apply to a
     * signed-in user.
     */
    @Override
    public void showSignedOutState() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        setProfileSectionVisible(false);
    }

    @Override
    public void onEmptyUpdate() {

    }

    /**
     * Hides the signed-in sections, ends the loading dialog and shows a signed-out message. Both
     * pressing the button and dismissing the dialog report BUTTON_POSITIVE to the presenter, so
     * any way of closing it is passed on the same way.
     */
    @Override
    public void showSignOutConfirmation() {
        setProfileSectionVisible(false);
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        DialogUtils.showDialog(this, getString(R.string.label_signed_out), getString(R.string.message_signed_out), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onSignedOutConfirmed(Dialog.BUTTON_POSITIVE);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.onSignedOutConfirmed(Dialog.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    public void onSignOutRequested() {
        showSignOutConfirmation();
    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks up the ids in the
     * layout just set and fails on any missing required view.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.screen_settings);
        ButterKnife.bind(this);
    }

    /**
     * Builds the presenter's dependencies by hand. One LocalPreferences over the shared
     * AppPreferences and one ApiClient are shared by several repositories, and one ActivityContext
     * is shared by the sync repository and the settings mapper. The presenter is attached to this
     * view and then handed to the base class.
     */
    @Override
    public void initPresenter() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        LocalPreferences localPreferences = new LocalPreferences(appPreferences);
        ApiClient apiClient = ApiClient.getInstance();
        ActivityContext activityContext = new ActivityContext(this);
        UserMapper userMapper = new UserMapper();
        Handler h = new Handler(Looper.getMainLooper());
        presenter = new SettingsPresenter(
                new CommentLocalRepository(localPreferences),
                new UserSyncRepository(new CommentSyncRepository(activityContext, userMapper), new UserRemoteSource(apiClient)),
                new SettingsTracker(),
                new SettingsAccountManager(this, localPreferences),
                new AnalyticsTracker(this, h),
                new ExternalShareHandler(this),
                new CacheManager(this),
                new SharedPrefsStore(this),
                new SettingsMapper(activityContext),
                new LogoutRepository(apiClient, localPreferences),
                EventBus.getDefault());
        presenter.attachView(this);
        attachPresenter(presenter);
    }

    /**
     * Makes the invite row visible only when the call returns true; otherwise the row keeps
     * whatever visibility the layout gives it.
     */
    @Override
    public void showInviteOption() {
        if(com.facebook.share.widget.a_2.e()) {
            panelInviteFriends.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces loadingDialog with a new indeterminate, non-cancelable ProgressDialog. Its window
     * background is made transparent and its content swapped for the custom loading layout, so
     * only that layout shows. Callers rely on a later presenter callback to dismiss it.
     */
    protected void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(this, null, null, true, false);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.dialog_loading);
    }

    /**
     * Each profile row reads the User stored by showUserProfile and opens the editor with a detail
     * code: 1 username, 2 display name, 3 about, 4 email, 5 password.
     */
    @OnClick(R.id.setting_item_username)
    public void onUsernameClicked() {
        User user = (User) labelUsername.getTag(R.id.tag_data);
        openEditDetail(user, 1);
    }

    @OnClick(R.id.setting_item_display_name)
    public void onDisplayNameClicked() {
        User user = (User) labelDisplayName.getTag(R.id.tag_data);
        openEditDetail(user, 2);
    }

    @OnClick(R.id.setting_item_about)
    public void onAboutMeClicked() {
        User user = (User) labelAbout.getTag(R.id.tag_data);
        openEditDetail(user, 3);
    }

    @OnClick(R.id.setting_item_email)
    public void onEmailClicked() {
        User user = (User) labelEmail.getTag(R.id.tag_data);
        openEditDetail(user, 4);
    }

    @OnClick(R.id.setting_item_password)
    public void onPasswordClicked() {
        User user = (User) labelPassword.getTag(R.id.tag_data);
        openEditDetail(user, 5);
    }

    @OnClick(R.id.setting_item_accounts)
    public void onLinkedAccountsClicked() {
        presenter.navigateTo(LinkedAccountsActivity_.class);
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        presenter.goBack();
    }

    @OnClick(R.id.setting_item_invite)
    public void onInviteFriendClicked() {
        presenter.inviteFriend();
    }

    /**
     * Builds the feedback body from the DiagnosticsInfo stored by showDiagnostics; before that
     * callback the tag is null and the body stays empty. Each line is "Label: value" plus a
     * newline. The last line joins the device id and the ad id with a slash, so ids abc and xyz
     * give "Support ID: abc/xyz" with no trailing newline.
     */
    @OnClick(R.id.setting_item_feedback)
    public void onSendFeedbackClicked() {
        DiagnosticsInfo diagnosticsInfo = (DiagnosticsInfo) panelSendFeeback.getTag(R.id.tag_data);
        String subject = getString(R.string.label_setting_feedback);
        String message = "";
        if(diagnosticsInfo != null) {
            message += "App Name: " + diagnosticsInfo.appInfo.appName + "\n";
            message += "App Version: " + diagnosticsInfo.appInfo.appVersion + "\n";
            message += "Build Version: " + diagnosticsInfo.appInfo.buildVersion + "\n";
            message += "Manufacturer: " + diagnosticsInfo.deviceInfo.manufacturer + "\n";
            message += "Model: " + diagnosticsInfo.deviceInfo.model + "\n";
            message += "System Version: " + diagnosticsInfo.deviceInfo.systemVersion + "\n";
            message += "Language: " + diagnosticsInfo.deviceInfo.language + "\n";
            message += "Country: " + diagnosticsInfo.deviceInfo.country + "\n";
            message += "Network: " + diagnosticsInfo.deviceInfo.network + "\n";
            message += "Support ID: " + diagnosticsInfo.deviceInfo.deviceId + "/" + diagnosticsInfo.deviceInfo.adId;
        }
        presenter.sendFeedback("help+android@support.example", subject, message);
    }

    /**
     * Works on the value's string form, so "{a=1, b=2}" becomes "a=1" and "b=2" on two lines.
     * Braces inside values are removed too.
     */
    @OnClick(R.id.setting_item_metadata)
    public void onMetadataClicked() {
        // Shows the map's entries one per line, without braces
        DialogUtils.showDialog(this, "Leanplum Metadata",
                Leanplum.objectForKeyPath("metaSocial").toString().replace("{", "").replace("}", "").replace(", ", "\n"));
    }

    @OnClick(R.id.setting_item_follow_us)
    public void onFollowUsClicked() {
        presenter.followUs();
    }

    /**
     * Both web rows pass a Bundle with "title" and "url" keys to the web view screen through the
     * presenter.
     */
    @OnClick(R.id.setting_item_faq)
    public void onFAQClicked() {
        Bundle webIntent = new Bundle();
        webIntent.putString("title", getString(R.string.label_faq));
        webIntent.putString("url", "http://www.company.example/faq");
        presenter.navigateTo(WebviewActivity_.class, webIntent);
    }

    @OnClick(R.id.setting_item_terms)
    public void onTermsOfUseClicked() {
        Bundle webIntent = new Bundle();
        webIntent.putString("title", getString(R.string.label_tou_pp));
        webIntent.putString("url", "http://www.company.example/terms");
        presenter.navigateTo(WebviewActivity_.class, webIntent);
    }

    /**
     * Clears the cache only when the positive button is chosen; any other button leaves it alone.
     */
    @OnClick(R.id.setting_item_cache)
    public void onClearCacheClicked() {
        DialogUtils.showConfirmDialog(this, getString(R.string.label_clear_cache_title), getString(R.string.message_confirm_clear_cache), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == Dialog.BUTTON_POSITIVE) {
                    presenter.clearCache();
                }
            }
        });
    }

    /**
     * Asks for confirmation with sign-out and cancel buttons. Only the positive button opens the
     * loading dialog and starts presenter.signOut; that dialog is closed later by
     * showSignedOutState, showSignOutConfirmation or showUserProfile. Negative and any other
     * button fall through and do nothing.
     */
    @OnClick(R.id.setting_item_signout)
    public void onSignOutClicked() {
        DialogUtils.showDialog(this, "", getString(R.string.label_sign_out), getString(R.string.label_sign_out), getString(R.string.label_cancel), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                    case Dialog.BUTTON_POSITIVE:
                        showLoadingDialog();
                        presenter.signOut();
                        break;

                    case Dialog.BUTTON_NEGATIVE:
                    default:
                }
            }
        });
    }

    /**
     * Unbinding after super.onDestroy nulls every bound view field, so no callback may touch a
     * label or panel after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Stores the detail code under "detail" and the User, passed through a new UserMapper, as a
     * Serializable under "user". The presenter then opens the editor with that Bundle.
     */
    protected void openEditDetail(User user, int detail) {
        Bundle detailData = new Bundle();
        detailData.putInt("detail", detail);
        detailData.putSerializable("user", new UserMapper().map(user));
        presenter.navigateTo(EditDetailActivity_.class, detailData);
    }

    /**
     * Enables the feedback row and stores the diagnostics as its tag for onSendFeedbackClicked,
     * then writes the version and identifier labels. disableFeedback turns the row off again.
     */
    @Override
    public void showDiagnostics(DiagnosticsInfo diagnosticsInfo) {
        panelSendFeeback.setEnabled(true);
        panelSendFeeback.setTag(R.id.tag_data, diagnosticsInfo);
        labelDevBuild.setText(getString(R.string.label_dev_version, AppInfoProvider.getInstance().version));
        labelDeviceId.setText("Device ID: " + diagnosticsInfo.deviceInfo.deviceId);
        labelAdId.setText("ADID: " + diagnosticsInfo.deviceInfo.adId);
        labelAuthToken.setText("Auth Key: " + diagnosticsInfo.authInfo.token);
    }

    /**
     * The profile, privacy and sign-out panels always share one visibility; hidden uses GONE, so
     * they take up no space.
     */
    @Override
    public void setProfileSectionVisible(boolean isVisible) {
        int visibility = isVisible?View.VISIBLE:View.GONE;
        panelProfile.setVisibility(visibility);
        panelPrivacy.setVisibility(visibility);
        panelSignOut.setVisibility(visibility);
    }

    /**
     * The four diagnostic labels and the metadata row are shown or hidden together, using GONE
     * when hidden.
     */
    @Override
    public void setMetadataVisible(boolean isVisible) {
        int visibility = isVisible?View.VISIBLE:View.GONE;
        labelDevBuild.setVisibility(visibility);
        labelDeviceId.setVisibility(visibility);
        labelAdId.setVisibility(visibility);
        labelAuthToken.setVisibility(visibility);
        panelMetadata.setVisibility(visibility);
    }

    @Override
    public void disableFeedback() {
        panelSendFeeback.setEnabled(false);
    }
}
