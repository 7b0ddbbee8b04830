/*
 * Drives the sign-up form: it fills the fields from the fragment arguments, keeps the confirm
 * button enabled only while the input is valid, and sends the sign-up in two steps. Pressing
 * confirm or Done on the username field first asks the controller to check the username;
 * onUsernameChecked then calls signUp, and the controller reports back through onSignupSuccess or
 * onSignupError. While a request is in flight, setFormEnabled(false) locks the fields and shows
 * the progress panel. After success, the verify-mail dialog waits until the fragment is resumed,
 * and the social meta request is sent in the background with at most one retry.
 */
package com.ixdenex.android.view.ui.social;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.crashlytics.android.Crashlytics;
import com.leanplum.Leanplum;
import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.AnalyticsEvent2;
import com.ixdenex.android.analytics.ScreenViewEvent;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.data.event.ActionEvent;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.SessionManager;
import com.ixdenex.android.view.ui.ControllerException;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class SignupFragment extends BaseFormFragment {

    /**
     * The arguments are read later by loadUserData and onUsernameChecked under the keys "mail",
     * "password", "name" and "from".
     */
    public static SignupFragment newInstance(Bundle arguments) {
        SignupFragment fragment = new SignupFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @BindView(R.id.field_username) EditText fieldUsername;

    @BindView(R.id.field_password) EditText fieldPassword;

    @BindView(R.id.field_mail) EditText fieldEmail;

    @BindView(R.id.icon_show_password) ImageView iconPassword;

    @BindView(R.id.action_confirm) Button actionConfirm;

    @BindView(R.id.label_error_message) TextView labelErrorMessage;

    @BindView(R.id.progress_loading) ProgressBar progressLoading;

    @BindView(R.id.panel_progress) View panelProgress;

    /**
     * Built in createController. It receives the username check and sign-up calls and answers
     * through this fragment's callback methods.
     */
    PasswordRecoveryPresenter controller;

    /**
     * The view id the flow started from, taken from the "from" argument. Analytics reports "email"
     * when it equals R.id.action_signup and "facebook" for any other value.
     */
    private int signupSource;

    /**
     * True between onResume and onStop. It decides whether the verify-mail dialog can be shown at
     * once or must be deferred.
     */
    private boolean resumed;
    /**
     * Set when sign-up succeeds while the fragment is not resumed; onResume clears it and shows
     * the dialog then.
     */
    private boolean pendingDialog;
    /**
     * Set once the social meta request has been sent again after a 502 or 503, so it is sent
     * again at most once per sign-up.
     */
    private boolean socialMetaRetried;

    @Override
    protected void setupViews(View view) {
        // The confirm button starts disabled and dimmed, and the watchers update it on each edit.
        // INVISIBLE rather than GONE keeps the error label's space in the layout.
        labelErrorMessage.setVisibility(View.INVISIBLE);
        actionConfirm.setEnabled(false);
        actionConfirm.setAlpha(0.5f);
        actionConfirm.setTextColor(getColorCompat(R.color.ixdenex_text_color_common_light));

        // The email field shares the username watcher, so edits to any of the three fields run the
        // same validity check.
        fieldUsername.addTextChangedListener(usernameWatcher);
        fieldEmail.addTextChangedListener(usernameWatcher);
        fieldPassword.addTextChangedListener(passwordWatcher);

        // From KitKat on, the top margin of the action bar is increased by the 24dp dimension to
        // make room for the status bar. The other three margins stay as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Manually adjust margin for status bar space.
            View actionBar = view.findViewById(R.id.panel_action_bar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)actionBar.getLayoutParams();
            int left = params.leftMargin;
            int top = params.topMargin;
            int right = params.rightMargin;
            int bottom = params.bottomMargin;
            params.setMargins(left, top + getResources().getDimensionPixelSize(R.dimen.padding_24dp), right, bottom);
            actionBar.setLayoutParams(params);
        }

        setFormEnabled(true);

        progressLoading.setIndeterminate(true);
        progressLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ixdenex_text_color_common_light), PorterDuff.Mode.SRC_IN);

        iconPassword.getDrawable().setColorFilter(getResources().getColor(R.color.ixdenex_text_color_editor), PorterDuff.Mode.SRC_IN);
        // Called last, so the views and watchers above are ready before the form is initialised.
        initForm();
    }

    @Override
    protected void inflateContent(ViewGroup contentPanel, LayoutInflater inflater) {
        // The layout has to be inflated into the panel before ButterKnife.bind, because binding
        // looks the views up by id and fails on any that is missing.
        contentPanel.addView(inflater.inflate(R.layout.screen_request_username, null));
        ButterKnife.bind(this, contentPanel);
    }

    @OnEditorAction(R.id.field_username)
    public boolean fieldChange(int id, KeyEvent event) {
        // Done on the username keyboard submits the form directly. Returning false lets the editor
        // go on with its default handling of the action.
        if (id == EditorInfo.IME_ACTION_DONE) {
            signup();
        }
        return false;
    }

    @Override
    protected void loadUserData() {
        // Without arguments the fields stay empty and signupSource keeps its default of 0, so
        // analytics will report "facebook".
        Bundle args = getArguments();
        if (args != null) {
            String email = args.getString("mail");
            String password = args.getString("password");
            String username = args.getString("name");
            signupSource = args.getInt("from", R.id.action_signup);

            fieldEmail.setText(email);
            fieldPassword.setText(password);
            if (!TextUtils.isEmpty(username)) {
                // The suggested username has its spaces removed and is lowercased in the default
                // locale, so "Jane Doe" becomes "janedoe". An empty or missing name leaves the
                // field untouched.
                fieldUsername.setText(username.replace(" ", "").toLowerCase(Locale.getDefault()));
            }
        }
        Analytics.getInstance().track(new ScreenViewEvent("Sign Up Screen"));
        Analytics.getInstance().track(new AnalyticsEvent2("Sign Up Screen"));
    }

    @Override
    protected void createController() {
        // The same ApiClient singleton is passed for several constructor parameters, together with
        // the NetworkManager and this fragment as the callback.
        ApiClient client = ApiClient.getInstance();
        controller = new PasswordRecoveryPresenter(getContext(),
                client, client, client, client, client,
                NetworkManager.getInstance(), client, this);
    }

    @Override
    public boolean onBackPressed() {
        ErrorMessages.hideKeyboard(fieldUsername);
        back();
        // Returning true consumes the back press; leaving the screen happens only if the user
        // confirms the dialog in back().
        return true;
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        DialogHelper.showDialog(getActivity(),
                getString(R.string.title_profile_incomplete),
                getString(R.string.message_profile_incomplete),
                getString(R.string.label_exit),
                getString(R.string.label_cancel),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive "exit" button posts the back ActionEvent on the
                        // EventBus. Any other button just closes the dialog and keeps the user on
                        // the form.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            EventBus.getDefault().post(new ActionEvent(R.id.icon_action_back, null));
                        }
                    }
                });
    }

    @Override
    public void onSignupError(ControllerException e) {
        // Re-enables the fields that signup() locked. Because setFormEnabled re-sets the username
        // text, the watchers also recompute the confirm button's state.
        setFormEnabled(true);
        labelErrorMessage.setVisibility(View.VISIBLE);
        if (e instanceof SocialControllerException) {
            // The email field gets focus for every social error, including the username and
            // password ones.
            focusField(fieldEmail);
            switch (((SocialControllerException)e).getError()) {
                case EMAIL_IN_USE: {
                    labelErrorMessage.setText(getString(R.string.message_email_exist, fieldEmail.getText()));
                    break;
                }
                case INVALID_EMAIL: {
                    labelErrorMessage.setText(getString(R.string.message_incorrect_email));
                    break;
                }
                case USERNAME_ALREADY_TAKEN: {
                    labelErrorMessage.setText(getString(R.string.message_username_taken));
                    break;
                }
                case INVALID_USERNAME: {
                    labelErrorMessage.setText(getString(R.string.message_error_username_invalid));
                    break;
                }
                case INVALID_PASSWORD: {
                    labelErrorMessage.setText(getString(R.string.message_invalid_password));
                    break;
                }
                // An unknown error code leaves whatever text the label already held.
                default:
                    break;
            }

            // Analytics for error submitting credentials
            String userName = fieldUsername.getText().toString();
            String userEmail = fieldEmail.getText().toString();
            String method = signupSource == R.id.action_signup ? "email" : "facebook";
            Bundle errorProps = new Bundle();
            errorProps.putString("Method", method);
            errorProps.putString("Submitted Email", userEmail);
            errorProps.putString("Submitted Username", userName);
            errorProps.putString("Error", getErrorMessage(e));
            Analytics.getInstance().track(new AnalyticsEvent2("[Error] Failed Sign Up", errorProps));
        } else {
            // Normal error message
            labelErrorMessage.setText(ErrorMessages.getErrorMessage(getContext(), e.getErrorCode()));
        }
    }

    /**
     * Precondition: e must be a SocialControllerException, or the cast throws. onSignupError calls
     * it only inside its instanceof branch. It returns fixed English strings used for analytics,
     * not for the screen.
     */
    private String getErrorMessage(ControllerException e) {
        switch (((SocialControllerException)e).getError()) {
            case EMAIL_IN_USE: {
                return "Email already exists in DB";
            }
            case INVALID_EMAIL: {
                return "Email Invalid";
            }
            case USERNAME_ALREADY_TAKEN: {
                return "Username already exists in DB";
            }
            case INVALID_USERNAME: {
                return "Username Invalid";
            }
            case INVALID_PASSWORD: {
                return "Password Invalid";
            }
            default:
                return "Unknown Error";
        }
    }

    @Override
    public void onUsernameChecked(boolean isAvailable) {
        if (isAvailable) {
            // The username is free, so the form stays locked and the actual sign-up is sent with
            // the current field values.
            setFormEnabled(false);
            actionConfirm.setEnabled(false);
            ErrorMessages.hideKeyboard(fieldUsername);
            labelErrorMessage.setVisibility(View.GONE);

            String username = fieldUsername.getText().toString();
            String email = fieldEmail.getText().toString();
            String password = fieldPassword.getText().toString();

            String name = getArguments().getString("name");
            // The four-argument signUp is used only when the arguments carry a non-empty "name";
            // otherwise the three-argument form is called.
            if (TextUtils.isEmpty(name)) {
                controller.signUp(username, email, password);
            } else {
                controller.signUp(name, username, email, password);
            }
        } else {
            // The username is taken: the form is unlocked again, the failure is tracked, and focus
            // moves to the username field.
            setFormEnabled(true);
            // Analytics for error submitting credentials
            String userName = fieldUsername.getText().toString();
            String userEmail = fieldEmail.getText().toString();
            String method = signupSource == R.id.action_signup ? "email" : "facebook";
            Bundle errorProps = new Bundle();
            errorProps.putString("Method", method);
            errorProps.putString("Submitted Email", userEmail);
            errorProps.putString("Submitted Username", userName);
            Analytics.getInstance().track(new AnalyticsEvent2("[Error] Failed Sign Up", errorProps));

            labelErrorMessage.setText(getString(R.string.message_username_taken));
            labelErrorMessage.setVisibility(View.VISIBLE);
            focusField(fieldUsername);
        }
    }

    private void setFormEnabled(boolean flag) {
        fieldUsername.setEnabled(flag);
        fieldPassword.setEnabled(flag);
        fieldEmail.setEnabled(flag);
        panelProgress.setVisibility(flag ? View.GONE : View.VISIBLE);

        // Setting the username text to itself fires the text watchers, so the confirm button is
        // re-enabled or dimmed to match the current input.
        fieldUsername.setText(fieldUsername.getText());
    }

    final boolean isFormValid() {
        boolean valid = false;
        String username = fieldUsername.getText().toString();
        String email = fieldEmail.getText().toString();
        String password = fieldPassword.getText().toString();
        if (Pattern.compile("[a-z0-9._]{3,30}").matcher(username).matches() && !TextUtils.isEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches() && !TextUtils.isEmpty(password) && password.length() >= 8) {
            // Only the valid path resets the username color. An invalid result changes no colors
            // here.
            fieldUsername.setTextColor(getResources().getColor(R.color.ixdenex_text_color_editor));
            valid = true;
        }
        return valid;
    }

    /**
     * Field initialisers run before the constructor body, so both watchers already exist when
     * setupViews attaches them.
     */
    private BaseFormFragment.FormTextWatcher usernameWatcher = new UsernameWatcher(this);

    private BaseFormFragment.FormTextWatcher passwordWatcher = new PasswordWatcher(this);

    @OnClick(R.id.action_confirm)
    public void signup() {
        // The form is locked before the network call so it cannot be sent twice while the username
        // check is pending.
        setFormEnabled(false);
        actionConfirm.setEnabled(false);
        ErrorMessages.hideKeyboard(fieldUsername);

        String username = fieldUsername.getText().toString();
        String email = fieldEmail.getText().toString();
        String method = signupSource == R.id.action_signup ? "email" : "facebook";
        boolean isPwVisible = iconPassword.isSelected();
        Bundle submitProps = new Bundle();
        submitProps.putString("Method", method);
        submitProps.putString("Submitted Email", email);
        submitProps.putString("Submitted Username", username);
        submitProps.putBoolean("Password Visible", isPwVisible);
        Analytics.getInstance().track(new AnalyticsEvent2("Sign Up", submitProps));

        // The answer arrives asynchronously in onUsernameChecked.
        controller.checkUsername(username);
    }

    @Override
    public void onSignupSuccess() {
        panelProgress.setVisibility(View.GONE);
        labelErrorMessage.setVisibility(View.GONE);
        // Unlocking the form here also hides the progress panel. The explicit GONE above gives the
        // same result without depending on setFormEnabled.
        setFormEnabled(true);

        // Analytics after successfully signing up
        String userName = fieldUsername.getText().toString();
        String userEmail = fieldEmail.getText().toString();
        String method = signupSource == R.id.action_signup ? "email" : "facebook";
        Bundle successProps = new Bundle();
        successProps.putString("Method", method);
        successProps.putString("Submitted Email", userEmail);
        successProps.putString("Submitted Username", userName);
        Analytics.getInstance().track(new AnalyticsEvent2("Successfully Signed Up", successProps));
        Bundle userProps = new Bundle();
        userProps.putBoolean("Logged In", true);
        // A second event with an empty name carries the "Logged In" property.
        Analytics.getInstance().track(new AnalyticsEvent("", userProps));

        // The session is refreshed and the controller is cleared before the dialog is shown and
        // the social meta request is sent.
        SessionManager.getInstance().refresh();
        controller.clear();

        // A dialog cannot be shown safely through the fragment manager after onStop, so it is
        // deferred until the next onResume.
        if (resumed) {
            showVerifyMailDialog();
        } else {
            pendingDialog = true;
        }

        // Reset before each first attempt so every successful sign-up gets its own single retry.
        socialMetaRetried = false;
        fetchSocialMeta();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (pendingDialog) {
            pendingDialog = false;
            showVerifyMailDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    private void showVerifyMailDialog() {
        MailConfirmationDialog.showConfirmation(getActivity().getSupportFragmentManager(), getString(R.string.message_verify_mail_sent), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Neutral tracks the mail launch and hides the keyboard. Positive posts the
                // registered ActionEvent and then calls resumeSignup.
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    Analytics.getInstance().track(new AnalyticsEvent2("Launch Mail to Verify Email"));
                    ErrorMessages.hideKeyboard(getActivity());
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    EventBus.getDefault().post(new ActionEvent(R.id.action_registered, null));
                    resumeSignup();
                }
            }
        });
    }

    @OnClick(R.id.icon_show_password)
    public void togglePassword() {
        // With an empty password the toggle does nothing, so the icon state only changes while
        // there is text to show or hide.
        if (fieldPassword.getText().length() != 0) {
            if (fieldPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                fieldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                iconPassword.setSelected(false);
            } else {
                fieldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                iconPassword.setSelected(true);
            }
            // Changing the input type can switch the field to another typeface, so the email
            // field's typeface is copied across to keep the two fields looking the same.
            fieldPassword.setTypeface(fieldEmail.getTypeface());
            fieldPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            });
        }
    }

    private void fetchSocialMeta() {
        String key = "metaSocial";
        // The payload is the map Leanplum holds under "metaSocial". The response is ignored when
        // the request succeeds.
        final Map container = (Map)Leanplum.objectForKeyPath(key);
        ApiClient.getInstance().sendSocialMeta("android", container, new RequestCallback() {
            @Override
            public void onSuccess(Object socialMeta, Map response) {
                // do nothing
            }

            @Override
            public void onFailure(int statusCode, int source, Object socialMeta, Throwable error) {
                // Check for network level failure
                if ((statusCode == 502 || statusCode == 503) && !socialMetaRetried) {
                    // Retry once
                    socialMetaRetried = true;
                    // On a 502 or 503 the request is sent once more. For example, 503 followed by
                    // 503 sends two requests, and the second failure is logged.
                    fetchSocialMeta();
                } else {
                    // API level failure
                    try {
                        // The exception is thrown and caught at once only to produce a
                        // RuntimeException that carries the status code and the original cause,
                        // which Crashlytics then logs.
                        throw new RuntimeException("Status Code: " + statusCode, error);
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            }
        });
    }
}
