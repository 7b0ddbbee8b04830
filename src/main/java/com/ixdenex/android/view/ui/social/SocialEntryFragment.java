/*
 * Shows one form that switches between sign-up mode (the default) and login mode. In sign-up mode,
 * submitting posts an action_signup ActionEvent with mail and password for the host activity. In
 * login mode, it shows a spinner, disables the form and calls presenter.login. The presenter then
 * calls back into onLoginSuccess, showError, onSocialConnected or onSocialCancelled, and each of
 * these restores the buttons and hides the spinners. MailWatcher and PasswordWatcher re-check
 * isInputValid on each edit to enable the submit button. The fragment is subscribed to the
 * EventBus from inflateContent until onDestroyView.
 */
package com.ixdenex.android.view.ui.social;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.crashlytics.android.Crashlytics;
import com.leanplum.Leanplum;
import com.ixdenex.android.R;
import com.ixdenex.android.app.event.SignOutEvent;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.ScreenViewEvent;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.data.event.ActionEvent;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.SessionManager;
import com.ixdenex.android.view.ui.ControllerException;

import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SocialEntryFragment extends BaseFormFragment {
    @BindView(R.id.panel_screen)
    View panelScreen;

    @BindView(R.id.field_mail)
    EditText fieldMail;

    @BindView(R.id.field_password)
    EditText fieldPassword;

    @BindView(R.id.icon_show_password)
    View iconPassword;

    @BindView(R.id.action_social)
    Button actionSocial;

    @BindView(R.id.action_connect)
    Button actionConnect;

    @BindView(R.id.action_signin)
    TextView labelSignin;

    @BindView(R.id.action_back_to_signup)
    TextView labelSignUp;

    @BindView(R.id.action_forgot_password)
    TextView labelForgotPassword;

    @BindView(R.id.action_skip)
    View actionSkip;

    @BindView(R.id.panel_progress)
    View panelProgress;

    @BindView(R.id.progress_loading)
    ProgressBar progressLoading;

    @BindView(R.id.icon_mail)
    ImageView iconMail;

    @BindView(R.id.panel_progress_connect)
    View panelProgressConnect;

    @BindView(R.id.progress_loading_connect)
    ProgressBar progressLoadingConnect;

    @BindView(R.id.label_subtitle)
    TextView labelSigninSubtitle;

    private TextWatcher mailWatcher = new MailWatcher(this);;
    private TextWatcher passwordWatcher = new PasswordWatcher(this);

    /**
     * Read by isInputValid and performSocialAction. Only switchToLogin and switchToSignUp change
     * it.
     */
    boolean signUpMode = true;

    /**
     * Built in createController. It is used by login, Facebook connect, completeLogin and
     * onActivityResult.
     */
    PasswordRecoveryPresenter presenter;

    /**
     * Set once the social metadata request has been sent again after a 502 or 503, so it is sent
     * again at most once per login.
     */
    private boolean socialMetaRetried;

    /**
     * "small-style" picks the layout in inflateContent. "source" is reported with the Forgot
     * Password analytics event.
     */
    public static SocialEntryFragment newInstance(boolean smallStyle, String source) {
        Bundle args = new Bundle();
        args.putBoolean("small-style", smallStyle);
        args.putString("source", source);
        SocialEntryFragment fragment = new SocialEntryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Disabling this also disables actionSkip, and onBackPressed relies on that to swallow Back
     * while a request is running. Both buttons get the light text color whether enabling or
     * disabling.
     */
    private void setFormEnabled(boolean enabled) {
        fieldMail.setEnabled(enabled);
        fieldPassword.setEnabled(enabled);
        actionSocial.setEnabled(enabled);
        actionConnect.setEnabled(enabled);
        labelSignin.setEnabled(enabled);
        labelSignUp.setEnabled(enabled);
        labelForgotPassword.setEnabled(enabled);
        actionSkip.setEnabled(enabled);

        actionSocial.setTextColor(getColorCompat(R.color.ixdenex_text_color_common_light));
        actionConnect.setTextColor(getColorCompat(R.color.ixdenex_text_color_common_light));
    }

    private void clearFields() {
        fieldMail.setText(null);
        fieldPassword.setText(null);
    }

    /**
     * The password must have at least 8 characters. In sign-up mode the first field must be an
     * email address. In login mode it may also be a 3 to 30 character name of lowercase letters,
     * digits, dots or underscores. For example, "john.doe" with an 8-character password is valid
     * for login but not for sign-up.
     */
    final boolean isInputValid() {
        boolean valid = true;
        String field1 = fieldMail.getText().toString();
        String field2 = fieldPassword.getText().toString();
        boolean validField1 = !TextUtils.isEmpty(field1);
        boolean validField2 = !TextUtils.isEmpty(field2) && field2.length() >= 8;
        boolean ok = validField1 && validField2;
        if (signUpMode) {
            valid = ok && Patterns.EMAIL_ADDRESS.matcher(field1).matches();
        }
        else {
            valid = ok && (Pattern.compile("[a-z0-9._]{3,30}").matcher(field1).matches() || Patterns.EMAIL_ADDRESS.matcher(field1).matches());
        }
        return valid;
    }

    /**
     * Sends the "metaSocial" value from Leanplum with the platform "android". A successful reply
     * is ignored.
     */
    private void loadSocialMetadata() {
        Map previousMeta = (Map) Leanplum.objectForKeyPath("metaSocial");
        ApiClient.getInstance().sendSocialMeta("android", previousMeta, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object object,  Map idList) {

            }

            @Override
            public void onFailure(int i, int k, Object o, Throwable ex) {
                // Retry once on gateway errors, report anything else
                if ((i == 502 || i == 503) && !socialMetaRetried) {
                    socialMetaRetried = true;
                    loadSocialMetadata();
                } else {
                    // Throwing and catching builds an exception that carries the status code and
                    // the original cause, so it can be logged to Crashlytics without reaching the
                    // caller.
                    try {
                        throw new RuntimeException("Status Code: " +  i, ex);
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            }
        });
    }

    @Override
    protected void setupViews(View v) {
        // The views start in sign-up mode, which matches the initial signUpMode value.
        labelForgotPassword.setVisibility(View.GONE);
        labelSignUp.setVisibility(View.GONE);

        fieldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Re-applies the mail field's typeface so both fields match after the input type change.
        fieldPassword.setTypeface(fieldMail.getTypeface());
        fieldPassword.addTextChangedListener(passwordWatcher);
        fieldMail.addTextChangedListener(mailWatcher);

        panelProgress.setVisibility(View.GONE);
        progressLoading.setIndeterminate(true);
        progressLoading.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.ixdenex_text_color_common_light),
                PorterDuff.Mode.SRC_IN);

        panelProgressConnect.setVisibility(View.GONE);
        progressLoadingConnect.setIndeterminate(true);
        progressLoadingConnect.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.ixdenex_text_color_common_light),
                PorterDuff.Mode.SRC_IN);
        // initForm clears the mail field after the watchers are attached, so MailWatcher re-checks
        // validity and sets the submit button's state.
        initForm();
    }

    @Override
    protected void inflateContent(ViewGroup container, LayoutInflater inflater) {
        // A missing "small-style" argument means the full account-access layout is used.
        if (getArguments().getBoolean("small-style", false)) {
            container.addView(inflater.inflate(R.layout.div_profile_account, null));
        } else {
            container.addView(inflater.inflate(R.layout.screen_account_access, null));
        }
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, container);
    }

    /**
     * Undoes the busy state set by performSocialAction and connectToFB.
     */
    @Override
    public void showError(ControllerException error) {
        setFormEnabled(true);
        actionSocial.setVisibility(View.VISIBLE);
        panelProgress.setVisibility(View.GONE);
        actionConnect.setVisibility(View.VISIBLE);
        panelProgressConnect.setVisibility(View.GONE);

        // A SocialControllerException is treated as invalid credentials: it is tracked with the
        // submitted username and shown with the generic login-failure message. Any other error
        // gets the message for its error code.
        if (error instanceof SocialControllerException) {
            String username = fieldMail.getText().toString();

            Bundle properties = new Bundle();
            properties.putString("Submitted Username", username);
            properties.putString("Error", "Invalid Credentials");
            Analytics.getInstance().track(new AnalyticsEvent("[Error] Failed Log In", properties));

            DialogHelper.showDialog(getActivity(), "", getString(R.string.message_login_fail));
        }
        else
            DialogHelper.showDialog(getActivity(), "", ErrorMessages.getErrorMessage(getContext(), error.getErrorCode()));
    }

    @Override
    public void onSocialConnected(String userName, String mail) {
        super.onSocialConnected(userName, mail);
        if (Pattern.compile("[a-z0-9._]{3,30}").matcher(userName).matches())
            userName = userName.replaceAll("[^a-z0-9._]", "");

        // Names longer than 30 characters are cut to their first 30. For example, a 35-character
        // name keeps its first 30.
        String username = userName.length() > 30 ? userName.substring(0, 30) : userName;

        Bundle bundle = new Bundle();
        bundle.putString("mail", mail);
        bundle.putString("name", username);
        setFormEnabled(true);
        actionSocial.setVisibility(View.VISIBLE);
        panelProgress.setVisibility(View.GONE);
        actionConnect.setVisibility(View.VISIBLE);
        panelProgressConnect.setVisibility(View.GONE);
        // SocialActivity turns this into a UserAccountActivity_ launch with the mail and name plus
        // "from" set to action_connect.
        EventBus.getDefault().post(new ActionEvent(R.id.action_connect, bundle));
    }

    @Override
    public boolean onBackPressed() {
        // Returns true, so the host skips its default Back handling, only while the form is
        // disabled, which is during a login or Facebook connect.
        return !actionSkip.isEnabled();
    }

    @OnClick(R.id.action_connect)
    public void connectToFB(View view) {
        actionConnect.setVisibility(View.INVISIBLE);
        panelProgressConnect.setVisibility(View.VISIBLE);
        setFormEnabled(false);
        Analytics.getInstance().track(new AnalyticsEvent("Connect with Facebook"));
        // The spinner is shown first, and the presenter's Facebook connect runs 250 ms later on
        // the view's message queue.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.connectFacebook();
            }
        }, 250);
    }

    @Override
    public void onLoginSuccess() {
        actionSocial.setVisibility(View.VISIBLE);
        panelProgress.setVisibility(View.GONE);
        actionConnect.setVisibility(View.VISIBLE);
        panelProgressConnect.setVisibility(View.GONE);
        Analytics.getInstance().track(new AnalyticsEvent("Successfully Logged In"));
        SessionManager.getInstance().refresh();
        Bundle props = new Bundle();
        props.putBoolean("Logged In", true);
        Analytics.getInstance().track(new AnalyticsEvent("", props));

        // completeLogin runs before action_login is posted, because that event makes
        // SocialActivity finish or open the landing screen.
        presenter.completeLogin();
        EventBus.getDefault().post(new ActionEvent(R.id.action_login, null));
        // The retry flag is cleared before the metadata request so this login gets its own single
        // retry.
        socialMetaRetried = false;
        loadSocialMetadata();
    }

    @Override
    protected void createController() {
        ApiClient apiClient = ApiClient.getInstance();
        NetworkManager manager = NetworkManager.getInstance();
        // The ApiClient singleton fills several of the presenter's service parameters. Passing
        // this routes the presenter's results back to this fragment.
        presenter = new PasswordRecoveryPresenter(getContext(), apiClient, apiClient, apiClient, apiClient, apiClient, manager, apiClient, this);
    }

    @OnEditorAction({R.id.field_mail, R.id.field_password})
    public boolean fieldChange(int actionId, KeyEvent event) {
        // Pressing Done on either field submits only when the input is valid. Returning false lets
        // the editor's default handling of the action continue.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isInputValid()) {
                performSocialAction();
            }
        }
        return false;
    }

    @Override
    protected void initForm() {
        // Underlines the full text of the three link labels.
        SpannableString content = new SpannableString(labelForgotPassword.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        labelForgotPassword.setText(content);

        content = new SpannableString(labelSignUp.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        labelSignUp.setText(content);

        content = new SpannableString(labelSignin.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        labelSignin.setText(content);

        fieldMail.setText(null);
    }

    @Override
    public void onSocialCancelled() {
        super.onSocialCancelled();
        setFormEnabled(true);
        actionSocial.setVisibility(View.VISIBLE);
        panelProgress.setVisibility(View.GONE);
        actionConnect.setVisibility(View.VISIBLE);
        panelProgressConnect.setVisibility(View.GONE);
    }

    @Subscribe
    public void handleSignOut(SignOutEvent event) {
        setFormEnabled(true);
    }

    /**
     * This subscriber also receives the ActionEvents this fragment posts itself. Only
     * action_do_signup is acted on.
     */
    @Subscribe
    public void handleSocial(ActionEvent event) {
        if (event.action == R.id.action_do_signup) {
            switchToSignUp();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SocialActivity forwards its results here, and the presenter gets each one.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @OnClick(R.id.container_account_socials)
    public void onTouchOutside() {
        ErrorMessages.hideKeyboard(fieldMail);
    }

    /**
     * Sign-up mode makes no network call: the host activity opens UserAccountActivity_ with the
     * mail and password. Login mode stays disabled until the presenter calls onLoginSuccess or
     * showError.
     */
    @OnClick(R.id.action_social)
    public void performSocialAction() {
        ErrorMessages.hideKeyboard(fieldMail);
        String mail = fieldMail.getText().toString();
        String password = fieldPassword.getText().toString();
        if (signUpMode) {
            Bundle bundle = new Bundle();
            bundle.putString("mail", mail);
            bundle.putString("password", password);
            Analytics.getInstance().track(SignUpAnalytics.createEvent(mail));
            EventBus.getDefault().post(new ActionEvent(R.id.action_signup, bundle));
        } else {
            Analytics.getInstance().track(new AnalyticsEvent("Log In"));
            actionSocial.setVisibility(View.INVISIBLE);
            panelProgress.setVisibility(View.VISIBLE);
            setFormEnabled(false);
            presenter.login(mail, password);
        }

    }

    @OnClick(R.id.action_skip)
    public void skip() {
        Analytics.getInstance().track(new AnalyticsEvent("Skip Signup"));
        EventBus.getDefault().post(new ActionEvent(R.id.action_skip, null));
    }

    @OnClick(R.id.action_forgot_password)
    public void switchToForgotPassword() {
        Bundle properties = new Bundle();
        properties.putString("Source", getArguments().getString("source"));
        Analytics.getInstance().track(new AnalyticsEvent("Forgot Password", properties));

        // Opens page 0 of UserAccountActivity_ without waiting for a result.
        Intent intent = new Intent(getActivity(), UserAccountActivity_.class);
        intent.putExtra("page", 0);
        startActivity(intent);
    }

    @OnClick(2131755360)
    public void switchToLogin() {
        labelForgotPassword.setVisibility(View.VISIBLE);
        labelSignUp.setVisibility(View.VISIBLE);
        labelSignin.setVisibility(View.GONE);
        if (labelSigninSubtitle != null) labelSigninSubtitle.setVisibility(View.GONE);

        iconMail.setImageResource(R.drawable.ic_ampersat_light);
        fieldMail.setHint(getString(R.string.hint_login));
        actionSocial.setText(getString(R.string.label_login));

        Analytics.getInstance().track(new AnalyticsEvent("Log In Screen"));
        Analytics.getInstance().track(new ScreenViewEvent("Log In Screen"));
        // signUpMode is changed before clearFields, so the watchers triggered by clearing check
        // validity under login rules and leave the button disabled.
        signUpMode = false;
        clearFields();
    }

    @OnClick(2131755359)
    public void switchToSignUp() {
        labelForgotPassword.setVisibility(View.GONE);
        labelSignUp.setVisibility(View.GONE);
        labelSignin.setVisibility(View.VISIBLE);
        if (labelSigninSubtitle != null) labelSigninSubtitle.setVisibility(View.VISIBLE);

        iconMail.setImageResource(R.drawable.ic_mail);
        fieldMail.setHint(getString(R.string.label_email));
        actionSocial.setText(getString(R.string.label_signup));
        // The mode is set before the fields are cleared, so the watchers check validity under
        // sign-up rules.
        signUpMode = true;
        clearFields();
    }

    @OnClick(R.id.icon_show_password)
    public void togglePassword() {
        // Nothing happens while the password is empty. Otherwise it switches between the hidden
        // and visible password variations, and the icon's selected state marks the visible one.
        if (fieldPassword.getText().length() == 0) return;
        if (fieldPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            fieldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iconPassword.setSelected(false);
        } else {
            fieldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iconPassword.setSelected(true);
        }
        // Changing the input type can change the typeface, so the mail field's typeface is applied
        // again.
        fieldPassword.setTypeface(fieldMail.getTypeface());
        // From the first toggle on, the password field's editor actions reach this listener, which
        // passes them to fieldChange.
        fieldPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return fieldChange(actionId, keyEvent);
            }
        });
    }
}
