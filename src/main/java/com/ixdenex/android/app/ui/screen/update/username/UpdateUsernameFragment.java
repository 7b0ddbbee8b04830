/*
 * Lets the user change their username by taking a presenter through a chain of stages and reacting
 * to its callbacks at each one. A confirm tap sends the field text to local validation. A valid
 * result reads the field again and asks whether the name is available. An available name reads the
 * field once more and sends the update, and a finished update navigates back. The start of each
 * stage shows a loading indicator, and each outcome hides it and then shows an error, shows a
 * message or fills the suggestion list. handleArguments has to store the user before
 * createPresenter and setupViews run, since both use it.
 */
package com.ixdenex.android.app.ui.screen.update.username;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import app.service2.ServiceLocator;
import com.ixdenex.android.platform.infrastructure.usecase.executor.MusicUseCaseExecutor;
import com.ixdenex.android.platform.infrastructure.usecase.executor.field.UpdateField;
import com.ixdenex.android.app.data.usecase.social.auth.APICheckUsernameAvailability;
import com.ixdenex.android.app.data.usecase.social.auth.UsernameValidator;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import api.endpoints.ProfileApi;
import api.endpoints.AuthApi;
import com.ixdenex.android.app.data.usecase.social.user.UpdateUserInfoImpl;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldPanel;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.dvpc.core.MvpCore;

import java.util.Arrays;
import java.util.regex.Pattern;

@ScreenLayout(resourceLayout = R.layout.screen_update_username)
public class UpdateUsernameFragment extends BaseMvpFragment implements UsernameView {
    /**
     * Stays null until handleArguments gets a bundle; it is read from the "user" key.
     */
    public User user;

    @BindView(R.id.appbar)
    View actionBar;
    @BindView(R.id.field_username)
    LMSuggestedValueTextFieldPanel fieldUsername;
    @BindView(R.id.icon_action_confirm)
    View actionConfirm;

    /**
     * Created and stored by createPresenter; every click and callback handler below dereferences
     * it.
     */
    UsernamePresenter presenter;

    @Override
    protected void handleArguments(Bundle bundle) {
        if (bundle != null) {
            user = (User) bundle.getSerializable("user");
        }
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        presenter.goBack();
    }

    @OnClick(R.id.icon_action_confirm)
    public void onConfirmClicked() {
        String username = fieldUsername.getText();
        presenter.validateUsername(username);
    }

    @Override
    public UsernamePresenter createPresenter() {
        ProfileApi userService = ServiceLocator.getService(this, ProfileApi.class);
        // The allowed characters are lowercase letters, digits, dot and underscore, and the second
        // pattern sets a length of 3 to 30. For example "ab" is too short and "John" starts with a
        // character outside the set.
        Pattern pattern = Pattern.compile("^[a-z0-9._]+");
        Pattern patternLength = Pattern.compile(".{3,30}");

        UpdateUserInfoImpl userRequestUseCase = new UpdateUserInfoImpl(userService);

        APICheckUsernameAvailability userRepository = new APICheckUsernameAvailability(ServiceLocator.getService(this, AuthApi.class));
        UsernameValidator usernameValidator = new UsernameValidator(pattern, patternLength);
        Navigator friendsRepository = getNavigator();

        MusicUseCaseExecutor musicUseCaseExecutor = new MusicUseCaseExecutor();
        // Configures the executor with an UpdateField naming "username", the field this screen
        // changes.
        UpdateField usernameParam = new UpdateField("username");
        musicUseCaseExecutor.setField(usernameParam);

        presenter = new UsernamePresenter(user, userRequestUseCase, userRepository, usernameValidator, friendsRepository, musicUseCaseExecutor);
        return presenter;
    }

    public UsernameView setupViews() {
        // Keep the app bar elevated in every state
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float elevation = getResources().getDimension(R.dimen.margin_4dp);
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every view state, so this one animator applies whatever
            // state the bar is in.
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(getView(), "elevation", elevation));
            actionBar.setStateListAnimator(stateListAnimator);
        }

        // Fills the field with the current username before the change listener is attached.
        fieldUsername.setText(user.getUsername());
        fieldUsername.setAfterTextChangeListener(new UsernameTextChangeListener(this));
        return this;
    }

    @Override
    public MvpCore initializeViews() {
        return setupViews();
    }

    @Override
    public boolean onBackPressed() {
        presenter.goBack();
        // Returning true marks the back press as handled here; the presenter does the navigation.
        return true;
    }

    @Override
    public void onValidateUsernameStarted() {
        showLoading();
    }

    @Override
    public void onUsernameValid() {
        hideLoading();

        String username = fieldUsername.getText();
        // The text is read again rather than reused from the confirm tap, so the check uses
        // whatever the field holds at this moment.
        if (username != null) {
            presenter.checkUsername(username);
        }
    }

    @Override
    public void onCheckUsernameStarted() {
        showLoading();
    }

    @Override
    public void onUpdateUsernameStarted() {
        showLoading();
    }

    @Override
    public void onUsernameUpdated() {
        hideLoading();
        // A successful update leaves the screen by the same path as the back button.
        presenter.goBack();
    }

    @Override
    public void onUpdateUsernameFailed(int messageResId) {
        hideLoading();
        showError(messageResId);
    }

    @Override
    public void onUsernameTaken(String... suggestions) {
        hideLoading();

        // A null array clears the suggestions and hides the icon. A call with no arguments passes
        // an empty array instead, which sets an empty list and still shows the icon.
        if (suggestions != null) {
            fieldUsername.setSuggestions(Arrays.asList(suggestions));
            fieldUsername.setSuggestionIconVisibility(View.VISIBLE);
        } else {
            fieldUsername.clearSuggestions();
            fieldUsername.setSuggestionIconVisibility(View.GONE);
        }
        showMessage(getString(R.string.message_username_taken));
    }

    @Override
    public void onUsernameAvailable() {
        hideLoading();

        String username = fieldUsername.getText();
        if (username != null) {
            presenter.updateUsername(username);
        }
    }

    @Override
    public void onUsernameInvalid(int errorType) {
        hideLoading();

        // 1: invalid characters, 6: invalid length
        String errorMessage;
        switch (errorType) {
            case 1:
                errorMessage = getString(R.string.message_error_username_invalid);
                break;
            case 6:
                errorMessage = getString(R.string.message_error_username_invalid_length);
                break;
            // Any code other than 1 or 6 falls back to the generic local error text.
            default:
                errorMessage = getString(R.string.message_error_local);
                break;
        }
        showMessage(errorMessage);
    }

    @Override
    public void onCheckUsernameFailed(int resId) {
        hideLoading();
        showError(resId);
    }
}
