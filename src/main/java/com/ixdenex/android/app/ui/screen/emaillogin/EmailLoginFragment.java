/*
 * Runs an email-and-password sign-in screen: the bound click handlers read the two text fields and
 * pass them to an EmailLoginPresenter, which reports back through the EmailLoginView callbacks.
 * Each callback first hides the loading indicator, then maps a numeric code to a message, an
 * analytics event or a result for the caller. The presenter field is only assigned inside
 * createPresenter, reached through getPresenter, so every handler depends on that call having run
 * first. getViewSetup prepares the action bar and the password toggle, and onActivityResult reacts
 * to the screens this one opens.
 */
package com.ixdenex.android.app.ui.screen.emaillogin;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.interactors.analytics.events.LoginErrorEvent;
import com.ixdenex.android.app.data.usecase.social.auth.APILoginUser;
import com.ixdenex.android.app.data.usecase.social.auth.ConnectivityFacebook;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.screen.confirmmail.MailConfirmationDialog;
import mvp.BasePresenter;
import app.mvp.BaseView;

import api.endpoints.AuthApi;
import api.endpoints.SocialAccountApi;
import dispatchers.DispatcherProvider;
import service.ServiceFactoryKt;


@ScreenLayout(layout = R.layout.screen_email_login)
public class EmailLoginFragment extends BaseMvpFragment implements DialogInterface.OnClickListener, EmailLoginView {
    public String analyticsSource;

    @BindView(R.id.panel_action_bar)
    View actionBar;

    @BindView(R.id.field_mail)
    public EditText fieldMail;

    @BindView(R.id.field_password)
    public EditText fieldPassword;

    @BindView(R.id.icon_show_password)
    public View iconShowPassword;

    public EmailLoginPresenter presenter;

    @Override
    public void submitLogin() {
        // The fields are read again at submit time, so edits made after validation are what get
        // sent.
        hideLoading();
        String email = fieldMail.getText().toString();
        String password = fieldPassword.getText().toString();
        presenter.login(email, password);
    }

    @OnEditorAction({R.id.field_mail})
    public boolean onEmailFieldActionReceived(int id, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so the keyboard's default action
        // still happens.
        return false;
    }

    @OnEditorAction({R.id.field_password})
    public boolean onPasswordFieldActionReceived(int id, KeyEvent event) {
        return false;
    }

    @OnClick({R.id.icon_show_password})
    public void onShowPasswordClicked() {
        // The icon's selected state is the only record of whether the password is shown; the input
        // type below follows it.
        iconShowPassword.setSelected(!iconShowPassword.isSelected());
        fieldPassword.setInputType(iconShowPassword.isSelected() ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Changing the input type can change the field's typeface, so the mail field's typeface is
        // applied again to keep both fields alike.
        fieldPassword.setTypeface(fieldMail.getTypeface());
    }

    @OnClick({R.id.action_login})
    public void onLoginClicked() {
        String email = fieldMail.getText().toString();
        String password = fieldPassword.getText().toString();
        // Only validation starts here; the actual log-in goes through submitLogin.
        presenter.validateLogin(email, password);
    }

    @OnClick({R.id.action_connect})
    public void onConnectToFacebookClicked() {
        presenter.connectToFacebook();
    }

    @OnClick({R.id.icon_action_back})
    public void onBackClicked() {
        presenter.navigateBack();
    }

    @OnClick({R.id.action_forgot_password})
    public void onForgotPasswordClicked() {
        presenter.openForgotPassword();
    }

    @Override public void onSignInResult(boolean success) {
        hideLoading();
        // A failed sign-in only hides the indicator; the screen stays open so the user can retry.
        if (success) {
            presenter.finishWithResult(new NavigationArgs.Builder().extras(getExtras()).resultCode(302).build());
        }
    }

    @Override public void onLoginCancelled() {
        hideLoading();
    }

    @Override public void onRegisterRequested() {
        hideLoading();
        presenter.finishWithResult(new NavigationArgs.Builder().extras(getExtras()).resultCode(302).build());
    }

    @Override public void onEmailSignupRequested() {
        hideLoading();
        presenter.finishWithResult(new NavigationArgs.Builder().extras(getExtras()).resultCode(302).build());
    }

    @Override public void onLoginError(int code) {
        hideLoading();
        // This default label is kept only for code 516, which shows the generic failure message
        // but is still tracked as "Invalid Credentials".
        String label = "Invalid Credentials";
        switch (code) {
            case 1:
                showMessage(getString(R.string.message_error_username_invalid));
                label = "Invalid Username";
                break;
            case 6:
                showMessage(getString(R.string.message_error_username_invalid_length));
                label = "Invalid Username";
                break;
            case 3:
                showMessage(getString(R.string.message_error_password_length));
                label = "Invalid Password";
                break;
            case 516:
                showMessage(getString(R.string.message_login_fail));
                break;
            default:
                // Unlisted codes go to the shared error display and return early, so they send no
                // analytics event.
                showError(code);
                return;
        }
        trackInvalidInput(label);
    }

    /**
     * Unlike onLoginError, codes 3 and 4 share the password message, and an unlisted code shows
     * nothing at all; the null label never reaches trackInvalidInput because that path returns
     * first.
     */
    @Override public void onValidationError(int code) {
        hideLoading();
        String label = null;
        switch (code) {
            case 1:
                showMessage(getString(R.string.message_error_username_invalid));
                label = "Invalid Username";
                break;
            case 6:
                showMessage(getString(R.string.message_error_username_invalid_length));
                label = "Invalid Username";
                break;
            case 3:
            case 4:
                showMessage(getString(R.string.message_error_password_length));
                label = "Invalid Password";
                break;
            default:
                return;
        }
        trackInvalidInput(label);
    }

    /**
     * The event carries the typed mail text, never the password, together with the label and is
     * sent under event id 37.
     */
    public void trackInvalidInput(String message) {
        String input = fieldMail.getText().toString();
        LoginErrorEvent analyticsEvent = new LoginErrorEvent(input, message);
        presenter.trackEvent(37, analyticsEvent);
    }

    /**
     * Codes 520 and 528 share the generic failure text; every other code goes to showError, and no
     * analytics event is sent.
     */
    @Override public void onServerError(int code) {
        hideLoading();
        switch (code) {
            case 520:
            case 528:
                showMessage(getString(R.string.message_login_fail));
                break;
            default:
                showError(code);
                break;
        }
    }

    /**
     * Each call builds the presenter again and replaces the presenter field; the log-in runs
     * through the app's APILoginUser, Facebook through ConnectivityFacebook.
     */
    public EmailLoginPresenter createPresenter() {
        // A single SocialAccountApi instance is shared by the log-in use case and the session
        // below.
        SocialAccountApi socialApi = ServiceFactoryKt.createService(SocialAccountApi.class);
        APILoginUser loginUseCase = new APILoginUser(requireContext(),
                ServiceFactoryKt.createService(AuthApi.class), socialApi, DispatcherProvider.Default);
        ConnectivityFacebook facebookSession = new ConnectivityFacebook(socialApi, requireActivity(),
                DispatcherProvider.Default);
        Navigator navigator = getNavigator();
        // analyticsSource is read at this moment, so it must be set before getPresenter is called.
        presenter = new EmailLoginPresenter(analyticsSource, loginUseCase, facebookSession, navigator);
        return presenter;
    }

    public EmailLoginView initViews() {
        // StateListAnimator only exists from API 21, so older devices keep the action bar's
        // default elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final float elevation = getResources().getDimension(R.dimen.margin_4dp);
            StateListAnimator animator = new StateListAnimator();
            // An empty state set matches every view state, so the elevation applies at all times
            // rather than on press.
            animator.addState(new int[]{}, ObjectAnimator.ofFloat(rootView, "elevation", elevation));
            actionBar.setStateListAnimator(animator);
        }
        iconShowPassword.setSelected(false);
        return this;
    }

    @Override public BaseView getViewSetup() {
        return initViews();
    }

    @Override public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 202 with result 303 shows a confirmation dialog; the email comes from the
            // returned extras and stays null when there are none, and any other result is ignored.
            case 202:
                if (resultCode == 303) {
                    String email = null;
                    if (data != null && data.getExtras() != null) {
                        email = data.getExtras().getString("email");
                    }
                    NavigationArgs args = new NavigationArgs.Builder()
                            .put("message", getString(R.string.message_recovery_mail_sent, email)).build();
                    presenter.showDialog(MailConfirmationDialog.class, args);
                }
                break;
            case 203:
                // Request 203 with result 304 closes this screen too, passing 304 and this
                // screen's extras on to the caller.
                if (resultCode == 304) {
                    presenter.finishWithResult(new NavigationArgs.Builder().extras(getExtras()).resultCode(304).build());
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        presenter.navigateBack();
        // Returning true marks the back press as handled, leaving all navigation to the presenter.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the neutral button reaches the presenter; every other button just dismisses the
        // dialog.
        switch (i) {
            case DialogInterface.BUTTON_NEUTRAL:
                presenter.onDialogNeutralAction();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }

    @Override
    public void onLoginDismissed() {
        // Closing the login dialog shows the loading indicator, and the next result callback hides
        // it again.
        showLoading();
    }
}
