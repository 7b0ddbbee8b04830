/*
 * Collects a username for an account. It prefills the field from the arguments, validates the text
 * when the login button is tapped, shows availability results and suggestions, and then either
 * finishes or moves on to the next sign-in screen. The presenter built in createPresenter gets the
 * username, email, a validator, an availability checker and two API services. Results come back to
 * this fragment through the SetUsernameView methods: submitUsername, checkUsername,
 * onSuggestionsReceived, onSuccess and the error methods.
 */
package com.ixdenex.android.app.ui.screen.setusername;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.app.data.usecase.social.auth.APICheckUsernameAvailability;
import com.ixdenex.android.app.data.usecase.social.auth.UsernameValidator;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.common.util.SignInType;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldView;
import com.ixdenex.android.data.event.ActionEvent;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;

import api.endpoints.AuthApi;
import api.endpoints.SocialAccountApi;
import service.ServiceFactoryKt;

import java.util.Arrays;
import java.util.regex.Pattern;

@ScreenLayout(resourceLayout = R.layout.screen_set_username)
public class SetUsernameFragment extends BaseMvpFragment<SetUsernamePresenter, SetUsernameView> implements SetUsernameView {

    @BindView(R.id.appbar)
    View actionBar;

    @BindView(R.id.field_username)
    public LMSuggestedValueTextFieldView fieldUsername;

    @BindView(R.id.icon_username_suggestion)
    public View iconSuggestUsername;

    public String username;
    public String email;
    public String source;

    public SetUsernamePresenter presenter;

    @Override
    public boolean onBackPressed() {
        // Pending requests are cancelled before navigating back, and true marks the back press as
        // handled.
        presenter.cancelRequests();
        presenter.navigateBack();
        return true;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            source = bundle.getString("source");
            username = bundle.getString("username");
            email = bundle.getString("email");
        }
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        presenter.cancelRequests();
        presenter.navigateBack();
    }

    @OnClick(R.id.action_login)
    public void onLoginClicked() {
        String username = fieldUsername.getText().toString();
        presenter.validate(username);
    }

    @OnClick(R.id.icon_username_suggestion)
    public void onShowUsernameSuggestionClicked() {
        // A null suggestion hides the icon and keeps the field text; any other value replaces the
        // text.
        String suggestion = fieldUsername.nextSuggestedValue();
        if (suggestion == null) {
            iconSuggestUsername.setVisibility(View.GONE);
        } else {
            iconSuggestUsername.setVisibility(View.VISIBLE);
            fieldUsername.setText(suggestion);
        }
        // In both cases the cursor moves to the end of the current text.
        fieldUsername.setSelection(fieldUsername.getText().length());
    }

    @Override
    public void showError(int message) {
        hideLoading();
        int title = 0;
        // Only code 1 (invalid username text) and code 6 (invalid length text) get their own
        // messages. Any other code goes to the base showError and returns before showErrorMessage.
        switch (message) {
            case 1: {
                title = R.string.message_error_username_invalid;
                break;
            }
            case 6: {
                title = R.string.message_error_username_invalid_length;
                break;
            }
            default: {
                super.showError(message);
                return;
            }
        }
        String errorTitle = getString(title);
        showErrorMessage(errorTitle);
    }

    @Override
    public void onLoginError(int error) {
        hideLoading();
        // Code 520 shows the generic login-failure text, and every other code goes to the base showError.
        switch (error) {
            case 520: {
                String title = getString(R.string.message_login_fail);
                showErrorMessage(title);
                break;
            }
            default: {
                super.showError(error);
            }
        }
    }

    @Override
    public void submitUsername() {
        hideLoading();

        String username = fieldUsername.getText().toString();
        presenter.submit(username);
    }

    @Override
    public void onSuccess(boolean isLogin, Class<?> authType) {
        hideLoading();

        // The registered event is posted before the branch, so it fires both for login and for the
        // hand-off to another sign-in screen.
        presenter.postEvent(new ActionEvent(R.id.action_registered, null));

        if (isLogin) {
            NavigationArgs.Builder builder = new NavigationArgs.Builder();
            builder.source(getNavigationSource());
            // The login path closes this screen with result 304, tagged with this screen's
            // navigation source.
            builder.resultCode(304);
            presenter.finishWithResult(builder.build());
        } else {
            // Outside login, the activity result is set to 304 and the next screen, the class
            // given in authType, receives source. A Facebook sign-in also receives fb_access set
            // to true.
            NavigationArgs.Builder builder;
            if (authType == SignInType.FACEBOOK) {
                getActivity().setResult(304);
                builder = new NavigationArgs.Builder();
                builder.put("source", source);
                builder.put("fb_access", true);
            } else {
                getActivity().setResult(304);
                builder = new NavigationArgs.Builder();
                builder.put("source", source);
            }
            presenter.navigateTo(authType, builder.build());
        }
    }

    @Override
    public void checkUsername() {
        hideLoading();

        String username = fieldUsername.getText().toString();
        presenter.check(username);
    }

    @Override
    public void onSuggestionsReceived(boolean isAvailable, String... suggestions) {
        hideLoading();

        // A null or empty suggestion array hides the icon and clears the stored suggestions.
        // Otherwise the old suggestions are replaced by the new ones, kept in their given order.
        if (suggestions != null && suggestions.length > 0) {
            iconSuggestUsername.setVisibility(View.VISIBLE);
            fieldUsername.clearSuggestedValues();
            fieldUsername.addSuggestedValues(Arrays.asList(suggestions));
        } else {
            iconSuggestUsername.setVisibility(View.GONE);
            fieldUsername.clearSuggestedValues();
        }

        // The taken message appears after the suggestions are updated, so the icon is already
        // visible beside it when alternatives exist.
        if (!isAvailable) {
            String errorMessage = getString(R.string.message_username_taken);
            showErrorMessage(errorMessage);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * showProgress and showLoadingIndicator both go to the base showLoading, just as showLoading
     * does.
     */
    @Override
    public void showProgress() {
        super.showLoading();
    }

    @Override
    public void onError(int error) {
        super.showError(error);
    }

    @Override
    public void showLoadingIndicator() {
        super.showLoading();
    }

    @Override
    public SetUsernamePresenter createPresenter() {
        // The character pattern allows only lowercase ASCII letters, digits, dot and underscore,
        // anchored at the start. The length pattern covers 3 to 30 characters. For example,
        // "john_doe" uses only allowed characters and has 8.
        Pattern regex = Pattern.compile("^[a-z0-9._]+");
        Pattern length = Pattern.compile(".{3,30}");
        UsernameValidator validator = new UsernameValidator(regex, length);
        // Availability is checked through an AuthApi service, and the presenter also gets a
        // separate SocialAccountApi service.
        APICheckUsernameAvailability availability =
                new APICheckUsernameAvailability(ServiceFactoryKt.createService(AuthApi.class));

        Navigator navigator = getNavigator();

        // username and email are whatever readArguments stored, or null without a bundle.
        presenter = new SetUsernamePresenter(username, email, validator, availability,
                ServiceFactoryKt.createService(SocialAccountApi.class), navigator);

        return presenter;
    }

    @Override
    public SetUsernameView initView() {
        // StateListAnimator and View.setStateListAnimator exist only from Lollipop onward, so
        // older devices skip the elevation setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources res = getResources();
            float max = res.getDimension(R.dimen.margin_4dp);
            StateListAnimator stateListAnimator = new StateListAnimator();
            // An empty state set matches every state, so this single entry applies the margin_4dp
            // elevation whatever state the app bar is in.
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(rootView, "elevation", max));
            actionBar.setStateListAnimator(stateListAnimator);
        }
        // Prefills the field with the username argument, which is null when no bundle was given.
        fieldUsername.setText(username);
        return this;
    }
}
