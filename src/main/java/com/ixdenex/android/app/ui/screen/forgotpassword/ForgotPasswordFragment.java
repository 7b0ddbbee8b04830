/*
 * Lets the user enter an email and ask for a password reset, acting as the view half of an MVP
 * pair with ForgotPasswordPresenter. A tap on confirm hands the field's current text to the
 * presenter. The ForgotPasswordView callbacks below toggle the loading indicator, show an alert or
 * start navigation when they are called. Each callback reads the email from the field again rather
 * than receiving it, so any edit made in between is what gets used.
 */
package com.ixdenex.android.app.ui.screen.forgotpassword;

import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ixdenex.android.R;
import api.endpoints.PasswordApi;
import app.ui.annotation.ScreenLayout;
import app.service2.ServiceLocator;
import com.ixdenex.android.platform.infrastructure.validation.input.email.EmailValidator;
import com.ixdenex.android.app.data.usecase.social.auth.APIResetPassword;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import com.ixdenex.android.util.AlertDialogs;
import com.ixdenex.android.util.FontUtils;

import java.util.regex.Pattern;

@ScreenLayout(resourceLayout = R.layout.screen_reset_password, name = "Recovery Password Screen")
public class ForgotPasswordFragment extends BaseMvpFragment implements ForgotPasswordView {
    @BindView(R.id.field_mail)
    EditText fieldMail;

    @BindView(R.id.action_confirm)
    Button actionConfirm;

    @BindView(R.id.panel_action_bar)
    RelativeLayout panelActionBar;

    /**
     * Assigned in createPresenter; every click handler and callback below dereferences it, so it
     * must be set before any view event arrives.
     */
    public ForgotPasswordPresenter presenter;

    @OnClick(R.id.action_confirm)
    public void onConfirmClicked() {
        String email = fieldMail.getText().toString();
        presenter.validateEmail(email);
    }

    /**
     * Returning false leaves the IME action unconsumed, so the EditText runs its default handling;
     * the keyboard's action key does not by itself call onConfirmClicked.
     */
    @OnEditorAction(R.id.field_mail)
    public boolean onEmailFieldActionReceived(int actionId, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        presenter.navigateBack();
        return true;
    }

    @Override
    public void onResetSuccess() {
        showLoading();
    }

    @Override
    public void showLocalError() {
        hideLoading();
        AlertDialogs.show(getActivity(), "", getString(R.string.message_error_local));
    }

    @Override
    public void showDownloadTimeoutError() {
        hideLoading();
        AlertDialogs.show(getActivity(), "", getString(R.string.message_error_download_timeout));
    }

    @Override
    public void showServerError() {
        hideLoading();
        AlertDialogs.show(getActivity(), "", getString(R.string.message_error_server));
    }

    @Override
    public void showNoConnectionError() {
        hideLoading();
        AlertDialogs.show(getActivity(), "", getString(R.string.message_error_no_connection));
    }

    @Override
    public void onResetCompleted() {
        showLoading();
    }

    @Override
    public void sendResetRequest() {
        // Clears loading, then navigates on with the field's current email under the "email"
        // extra, this screen as the source and request code 303.
        hideLoading();
        String email = fieldMail.getText().toString();
        NavigationArgs.NavigationArgsBuilder builder = new NavigationArgs.NavigationArgsBuilder();
        builder.putExtra("email", email);
        builder.setSource(getNavigationSource());
        builder.setRequestCode(303);
        presenter.navigateTo(builder.build());
    }

    @Override
    public void showInvalidEmailError() {
        hideLoading();
        AlertDialogs.show(getActivity(), "", getString(com.ixdenex.android.R.string.message_invalid_email));
    }

    @Override
    public void submitEmail() {
        // Hides loading and passes the field's current text to the presenter's reset request; this
        // method does no validation of its own.
        hideLoading();
        String email = fieldMail.getText().toString();
        presenter.requestPasswordReset(email);
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        presenter.navigateBack();
    }

    @Override
    public ForgotPasswordPresenter createPresenter() {
        // Builds the presenter's dependencies by hand: Android's built-in email regex feeds the
        // EmailValidator, and the PasswordApi obtained from ServiceLocator is wrapped in the reset
        // use case.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        PasswordApi api = ServiceLocator.get(this, PasswordApi.class);
        EmailValidator emailValidator = new EmailValidator(emailPattern);
        APIResetPassword remoteRequestResetUseCase = new APIResetPassword(api);
        Navigator navigator = getNavigator();

        // Stored in the field as well as returned, because the handlers above read the field.
        presenter = new ForgotPasswordPresenter(emailValidator, remoteRequestResetUseCase, navigator);
        return presenter;
    }

    @Override
    public ForgotPasswordView initLayout() {
        // Applies the 24dp margin resource to the action bar panel through FontUtils, then returns
        // this fragment as the view.
        FontUtils.applyMargin(getResources(), R.dimen.margin_24dp, panelActionBar);
        return this;
    }
}
