package com.ixdenex.android.app.ui.screen.setusername;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.login.A;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixdenex.android.R;
import com.ixdenex.android.api.service.AccountApi;
import com.ixdenex.android.api.service.LoginApi;
import com.ixdenex.android.api.service.ProfileApi;
import com.ixdenex.android.api.service.UsernameApi;
import com.ixdenex.android.app.ui.common.annotation.ScreenInfo;
import com.ixdenex.android.app.ui.common.util.SignInType;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldView;
import com.ixdenex.android.data.event.ActionEvent;
import com.ixdenex.android.di.Injector;
import com.ixdenex.android.di.component.AppComponent;
import com.ixdenex.android.platform.data.network.client.ApiProvider;
import com.ixdenex.android.platform.data.repository.account.login.LoginCallback;
import com.ixdenex.android.platform.data.repository.account.login.LoginRequest;
import com.ixdenex.android.platform.data.repository.account.login.LoginRequestFactory;
import com.ixdenex.android.platform.data.repository.account.login.TokenRepository;
import com.ixdenex.android.platform.data.repository.account.signup.SignUpRepository;
import com.ixdenex.android.platform.data.repository.account.signup.UsernameCheckRepository;
import com.ixdenex.android.platform.data.repository.account.signup.UsernameValidator;
import com.ixdenex.android.platform.data.repository.account.social.auth.AuthRepository;
import com.ixdenex.android.platform.data.repository.account.social.auth.CurrentSessionMapper;
import com.ixdenex.android.platform.data.repository.account.social.auth.LoginResultMapperImpl;
import com.ixdenex.android.platform.data.repository.analytics.EventTracker;
import com.ixdenex.android.platform.data.source.event.MusicEventSource;
import com.ixdenex.android.platform.data.source.music.MusicUseCaseExecutor;
import com.ixdenex.android.platform.data.source.music.usecase.MusicUseCase;
import com.ixdenex.android.platform.data.source.user.remote.ProfileRepository;
import com.ixdenex.android.platform.domain.navigation.core.NavigationArgs;
import com.ixdenex.android.platform.domain.navigation.core.Navigator;
import com.ixdenex.android.platform.infra.ClientConfig;
import com.ixdenex.android.platform.infra.auth.flow.LoginFlow;
import com.ixdenex.android.platform.infra.prefs.PreferenceStore;
import com.ixdenex.android.platform.presentation.ui.view.fragment.BaseMvpFragment;
import com.ixdenex.android.storage.PrefsManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.regex.Pattern;

@ScreenInfo(resourceLayout = R.layout.screen_set_username)
public class SetUsernameFragment extends BaseMvpFragment<SetUsernameView, SetUsernamePresenter> implements SetUsernameView {

    @BindView(R.id.appbar)
    View actionBar;

    @BindView(R.id.field_username)
    public LMSuggestedValueTextFieldView fieldUsername;

    @BindView(R.id.icon_username_suggestion)
    public View iconSuggestUsername;

    public String username;
    public String email;
    public String source;

    /**
     * This is the same object createPresenter returns, and the click handlers call it directly.
     */
    public SetUsernamePresenter presenter;

    @Override
    public boolean onBackPressed() {
        // In-flight requests are cancelled before navigating back.
        presenter.cancelRequests();
        presenter.navigateBack();
        return true;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        // With no bundle, source, username and email stay null, and setupView then sets a null
        // username into the field.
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
        // Validation always uses the current field text, not the username from the bundle.
        String username = fieldUsername.getText().toString();
        presenter.validate(username);
    }

    @OnClick(R.id.icon_username_suggestion)
    public void onShowUsernameSuggestionClicked() {
        // A null suggestion hides the icon. The cursor moves to the end of the field either way.
        String suggestion = fieldUsername.nextSuggestion();
        if (suggestion == null) {
            iconSuggestUsername.setVisibility(View.GONE);
        } else {
            iconSuggestUsername.setVisibility(View.VISIBLE);
            fieldUsername.setText(suggestion);
        }
        fieldUsername.setSelection(fieldUsername.getText().length());
    }

    @Override
    public void showError(int message) {
        hideProgressDialog();
        int title = 0;
        // Only code 1 (invalid username text) and code 6 (invalid length text) get their own
        // messages. Any other code goes to handleError and returns before showErrorMessage.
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
                handleError(message);
                return;
            }
        }
        String errorTitle = getString(title);
        showErrorMessage(errorTitle);
    }

    @Override
    public void onLoginError(int error) {
        hideProgressDialog();
        // Code 520 shows the generic login-failure text, and every other code goes to handleError.
        switch (error) {
            case 520: {
                String title = getString(R.string.message_login_fail);
                showErrorMessage(title);
                break;
            }
            default: {
                handleError(error);
            }
        }
    }

    @Override
    public void submitUsername() {
        hideProgressDialog();

        String username = fieldUsername.getText().toString();
        presenter.submit(username);
    }

    @Override
    public void onSuccess(boolean isLogin, Class<?> authType) {
        hideProgressDialog();

        // The registered event is posted before the branch, so it fires for login and sign-up
        // alike.
        presenter.postEvent(new ActionEvent(R.id.action_registered, null));

        if (isLogin) {
            NavigationArgs.Builder builder = new NavigationArgs.Builder();
            builder.setTag(getNavigationTag());
            // The login path closes this screen with result 304, tagged with this screen's
            // navigation tag.
            builder.setResultCode(304);
            presenter.finishWithResult(builder.build());
        } else {
            NavigationArgs.Builder builder;
            // Both sign-up branches set activity result 304 and pass source on, and only Facebook
            // adds fb_access=true. History is not kept, so going back from the next screen does
            // not return here.
            if (authType == SignInType.FACEBOOK) {
                getActivity().setResult(304);
                builder = new NavigationArgs.Builder();
                builder.putExtra("source", source);
                builder.putExtra("fb_access", true);
            } else {
                getActivity().setResult(304);
                builder = new NavigationArgs.Builder();
                builder.putExtra("source", source);
            }
            builder.setKeepHistory(false);
            presenter.navigateTo(authType, builder.build());
        }
    }

    @Override
    public void checkUsername() {
        hideProgressDialog();

        String username = fieldUsername.getText().toString();
        presenter.check(username);
    }

    @Override
    public void onSuggestionsReceived(boolean isAvailable, String... suggestions) {
        hideProgressDialog();

        // A null or empty list hides the icon and clears earlier suggestions, so stale ones are
        // not offered.
        if (suggestions != null && suggestions.length > 0) {
            iconSuggestUsername.setVisibility(View.VISIBLE);
            fieldUsername.setSuggestions(Arrays.asList(suggestions));
        } else {
            iconSuggestUsername.setVisibility(View.GONE);
            fieldUsername.clearSuggestions();
        }

        // An unavailable name shows the taken message whether or not suggestions came back.
        if (!isAvailable) {
            String errorMessage = getString(R.string.message_username_taken);
            showErrorMessage(errorMessage);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void onError(int error) {
        handleError(error);
    }

    @Override
    public void showLoadingIndicator() {
        showProgressDialog();
    }

    @Override
    public SetUsernamePresenter createPresenter() {
        UsernameCheckRepository usernameCheckRepo = new UsernameCheckRepository(ApiProvider.create(this, UsernameApi.class));
        // Only lowercase letters, digits, '.' and '_' are allowed, anchored at the start. The
        // length rule covers 3 to 30 characters. For example, "john.doe_1" (10 chars) fits both,
        // "ab" is too short, and "John" fails on the uppercase J.
        Pattern regex = Pattern.compile("^[a-z0-9._]+");
        Pattern length = Pattern.compile(".{3,30}");
        UsernameValidator validator = new UsernameValidator(regex, length);

        // The sign-up and auth repositories hold the activity only through a weak reference, so
        // they do not keep it from being collected.
        SignUpRepository signUpRepository = new SignUpRepository(new WeakReference<>(getActivity()), A.a(), com.facebook.j.a_2.a(), ClientConfig.DEFAULT, false, ApiProvider.create(this, AccountApi.class));
        TokenRepository registerTokenRepository = new TokenRepository(new PreferenceStore(PrefsManager.getInstance()), FirebaseInstanceId.getInstance());
        LoginApi api = ApiProvider.create(this, LoginApi.class);
        LoginRequest request = LoginRequestFactory.createLoginRequest(api);
        LoginCallback callback = LoginRequestFactory.createLoginCallback(api);
        // The token repository (preference store plus Firebase instance id) is combined with a
        // request and a callback built from the same LoginApi instance.
        LoginFlow loginFlow = new LoginFlow(registerTokenRepository, request, callback);

        AppComponent appComponent = Injector.get(getContext(), AppComponent.class);
        ProfileRepository profileRepository = new ProfileRepository(ApiProvider.create(this, ProfileApi.class), appComponent);
        MusicEventSource<Object> musicEventSource = new MusicEventSource<>();
        EventTracker tracker = new EventTracker();

        CurrentSessionMapper sessionMapper = new CurrentSessionMapper();
        AuthRepository authRepository = new AuthRepository(new WeakReference<>(getActivity()), A.a(), com.facebook.j.a_2.a(), ClientConfig.DEFAULT, ApiProvider.create(this, AccountApi.class));

        Navigator navigator = getNavigator();

        // MusicUseCase is the only use case registered with this executor.
        MusicUseCaseExecutor executor = new MusicUseCaseExecutor();
        executor.register(new MusicUseCase());

        // username and email are whatever readBundle stored, or null without a bundle.
        presenter = new SetUsernamePresenter(username, email, new LoginResultMapperImpl().create(),
                usernameCheckRepo, validator, signUpRepository, loginFlow, profileRepository,
                musicEventSource, tracker, sessionMapper, authRepository, navigator, executor);

        return presenter;
    }

    @Override
    public SetUsernameView setupView() {
        // StateListAnimator needs API 21, so older devices skip this block. The empty state set
        // matches every state, so the elevation target is always margin_4dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Resources res = getResources();
            float max = res.getDimension(R.dimen.margin_4dp);
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{}, ObjectAnimator.ofFloat(rootView, "elevation", max));
            actionBar.setStateListAnimator(stateListAnimator);
        }
        fieldUsername.setText(username);
        return this;
    }
}
