/*
 * Lets the user change their email address: the fragment takes the User from its arguments, shows
 * the current email and passes the edited text to UpdateEmailPresenter on confirm. createPresenter
 * builds the presenter from an EmailValidator over Patterns.EMAIL_ADDRESS, a ProfileApi-backed
 * UpdateUserInfoImpl, the navigator and a MusicUseCaseExecutor set to the "email" field. The
 * presenter drives two phases through this view: validation (onValidationStart, onEmailRetry,
 * onInvalidEmail) and update (onUpdateStart, onUpdateSuccess, onUpdateError). Each ending callback
 * hides the progress that the matching start callback showed.
 */
package com.ixdenex.android.app.ui.screen.update.email;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import app.service2.ServiceLocator;
import com.ixdenex.android.platform.infrastructure.usecase.executor.field.UpdateField;
import com.ixdenex.android.platform.infrastructure.validation.input.email.EmailValidator;
import com.ixdenex.android.platform.infrastructure.usecase.executor.MusicUseCaseExecutor;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import api.endpoints.ProfileApi;
import com.ixdenex.android.app.data.usecase.social.user.UpdateUserInfoImpl;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.domain.entity.social.user.User;

@ScreenLayout(resourceLayout = R.layout.screen_update_email)
public class UpdateEmailFragment extends BaseMvpFragment implements UpdateEmailView {

    @BindView(R.id.appbar)
    View actionBar;
    @BindView(R.id.icon_action_confirm)
    View actionConfirm;
    @BindView(R.id.field_email)
    EditText fieldEmail;

    /**
     * Assigned in createPresenter and used by the click handlers, onBackPressed, onEmailRetry and
     * onUpdateSuccess.
     */
    UpdateEmailPresenter presenter;

    public User user;

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            user = (User) arguments.getSerializable("user");
        }
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        presenter.close();
    }

    @OnClick(R.id.icon_action_confirm)
    public void onConfirmClicked() {
        String email = fieldEmail.getText().toString();
        presenter.updateEmail(email);
    }

    @Override
    public boolean onBackPressed() {
        presenter.close();
        return true;
    }

    @Override
    public UpdateEmailPresenter createPresenter() {
        ProfileApi userService = ServiceLocator.get(this, ProfileApi.class);
        UpdateUserInfoImpl useCase = new UpdateUserInfoImpl(userService);
        EmailValidator emailValidator = new EmailValidator(Patterns.EMAIL_ADDRESS);
        Navigator friendsRepository = getNavigator();

        MusicUseCaseExecutor executor = new MusicUseCaseExecutor();
        executor.setField(new UpdateField("email"));
        presenter = new UpdateEmailPresenter(emailValidator, useCase, friendsRepository, executor);
        return presenter;
    }

    @Override
    public UpdateEmailView initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Give the app bar a constant elevation
            float elevation = getResources().getDimension(R.dimen.margin_4dp);
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(view,
                    "elevation", elevation));
            actionBar.setStateListAnimator(stateListAnimator);
        }

        // Set user info
        fieldEmail.setText(user.getEmail());

        return this;
    }

    @Override
    public void onValidationStart() {
        showProgress();
    }

    @Override
    public void onEmailRetry() {
        hideProgress();
        // The field is read again here, so the retry uses its current text rather than the text
        // that was first submitted.
        String email = fieldEmail.getText().toString();
        presenter.checkEmail(email);
    }

    @Override
    public void onInvalidEmail(int msgId) {
        hideProgress();
        showErrorMessage(getStringRes(R.string.message_incorrect_email));
    }

    @Override
    public void onUpdateStart() {
        showProgress();
    }

    @Override
    public void onUpdateSuccess() {
        hideProgress();
        presenter.close();
    }

    @Override
    public void onUpdateError(int errorId) {
        hideProgress();
        String msg = null;
        // Codes 2 and 512 get email-specific messages; for example, code 512 shows
        // message_email_exist formatted with the field's current text. Every other code goes to
        // showError and returns early, so showErrorMessage is never reached while msg is still
        // null.
        switch (errorId) {
            case 2:
                msg = getStringRes(R.string.message_incorrect_email);
                break;
            case 512:
                msg = getString(R.string.message_email_exist, fieldEmail.getText());
                break;
            default:
                showError(errorId);
                return;
        }
        showErrorMessage(msg);
    }
}
