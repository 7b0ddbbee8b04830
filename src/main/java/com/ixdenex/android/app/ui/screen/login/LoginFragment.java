/*
 * Runs the log-in and sign-up entry screen. It plays a muted, looping background video, underlines
 * the two text actions, and routes clicks to email log-in, sign-up, Facebook connect or skip. The
 * presenter built in createPresenter does the navigation and Facebook auth, and calls back through
 * the LoginView methods here to report errors, success or a needed username. Results from the
 * sign-up, email log-in and set-username screens come back through onActivityResult, keyed by
 * request codes 200, 201 and 203. The source field decides how the flow ends: from
 * LMLauncherActivity it enters LMTabActivity_, otherwise it goes back or returns RESULT_OK.
 */
package com.ixdenex.android.app.ui.screen.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.app.data.usecase.social.auth.ConnectivityFacebook;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs.NavigationArgsBuilder;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.screen.confirmmail.MailConfirmationDialog;
import com.ixdenex.android.app.ui.screen.emaillogin.EmailLoginFragment;
import com.ixdenex.android.app.ui.screen.friends.add.AddFriendsFragment;
import com.ixdenex.android.app.ui.screen.friends.fb.FindFacebookFriendsFragment;
import com.ixdenex.android.app.ui.screen.main.LMTabActivity_;
import com.ixdenex.android.app.ui.screen.setusername.SetUsernameFragment;
import com.ixdenex.android.app.ui.screen.signup.SignupFragment;
import com.ixdenex.android.app.util.DialogUtils;
import com.ixdenex.android.app.util.ScreenUtils;
import com.ixdenex.android.data.event.ActionEvent;
import mvp.BasePresenter;
import app.mvp.BaseView;
import com.ixdenex.android.util.SessionManager;
import com.ixdenex.android.view.LMLauncherActivity;
import com.ixdenex.android.view.widget.LMVideoView;

import api.endpoints.SocialAccountApi;
import dispatchers.DispatcherProvider;
import kotlin.Pair;
import service.ServiceFactoryKt;

import org.greenrobot.eventbus.EventBus;

@ScreenLayout(name = "Log In Screen", layout = R.layout.screen_login)
public class LoginFragment extends BaseMvpFragment<BasePresenter, BaseView> implements DialogInterface.OnClickListener, LoginView {

    /**
     * Remote-config value read in createPresenter. navigateToNextScreen shows no friends screen
     * when it is null or exactly "Skip". It is static, so every instance shares it and it holds
     * the last value read.
     */
    public static String connectScreen;

    @BindView(R.id.action_login)
    public TextView actionLogin;
    @BindView(R.id.action_signup)
    public TextView actionSignup;
    @BindView(R.id.video_background)
    LMVideoView vidBackground;

    private LoginPresenter presenter;

    /**
     * Name of the screen that opened this one. It is compared with LMLauncherActivity's simple
     * name throughout to choose between entering LMTabActivity_ and going back, and it is
     * forwarded as the "source" extra to email log-in and the friends screens. Null counts as not
     * coming from the launcher.
     */
    public String source;
    /**
     * Snapshot, taken in createPresenter, of whether a Facebook token was already active.
     * navigateToNextScreen offers AddFriendsFragment with fb_access only when it was not.
     */
    private boolean isFacebookConnected = false;

    @Override
    public boolean onBackPressed() {
        // When opened from any other screen, this consumes Back and lets the presenter pop. From
        // the launcher, or with a null source, it returns false so the host handles Back itself.
        if (source != null && !source.equals(LMLauncherActivity.class.getSimpleName())) {
            presenter.navigateBack();
            return true;
        }
        return false;
    }

    @Override
    public void showNoConnectionError() {
        // Each error handler first hides the loading state so the dialog does not sit over a
        // spinner. The four handlers differ only in the message string.
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getString(R.string.message_error_no_connection));
    }

    @Override
    public void showDownloadTimeoutError() {
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getString(R.string.message_error_download_timeout));
    }

    @Override
    public void showServerError() {
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getString(R.string.message_error_server));
    }

    @Override
    public void showLocalError() {
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getString(R.string.message_error_local));
    }

    @Override
    public void hideLoadingIndicator() {
        hideProgress();
    }

    @Override
    public void onLoginSuccess() {
        hideLoading();
        // The presenter finishes its own log-in handling before listeners are told through the
        // action_login event.
        presenter.onLoginComplete();
        EventBus.getDefault().post(new ActionEvent(R.id.action_login,null));
        Analytics.getInstance().event("Successfully Logged In").send();

        // The session loads the logged-in user on every successful login, before navigating away.
        SessionManager.getInstance().refresh();

        // From the launcher the user enters the main tabs. Otherwise the host is finished with
        // RESULT_OK, so the caller receives a success result.
        if (source != null && source.equals(LMLauncherActivity.class.getSimpleName())) {
            presenter.navigateTo(LMTabActivity_.class, new NavigationArgsBuilder().build());
        } else {
            presenter.navigateTo(new NavigationArgsBuilder()
                    .setResultCode(Activity.RESULT_OK)
                    .build());
        }
        Analytics.getInstance().event().put("Logged In", true).send();
    }

    @Override
    public void showLoginFailed() {
        hideLoading();
        DialogUtils.INSTANCE.showDialog(getActivity(), "", getString(R.string.label_button_ok), getString(R.string.message_login_fail));
    }

    @OnClick(R.id.action_skip)
    public void onSkipClicked() {
        Analytics.getInstance().event("Skip Signup").send();
        // Skipping never logs in: from the launcher it still enters the tabs, and elsewhere it
        // only goes back.
        if (source != null && source.equals(LMLauncherActivity.class.getSimpleName())) {
            presenter.navigateTo(LMTabActivity_.class);
        } else {
            presenter.navigateBack();
        }
    }

    @OnClick(R.id.action_login)
    public void onLoginClicked() {
        // Request code 201 routes the result into the 201 branch of onActivityResult. source is
        // forwarded as an extra.
        presenter.navigateTo(EmailLoginFragment.class,
                new NavigationArgsBuilder()
                        .putExtra("source", source)
                        .setRequestCode(201)
                        .build());
    }

    @OnClick(R.id.action_connect)
    public void onConnectToFacebookClicked() {
        Analytics.getInstance().event("Connect with Facebook").send();
        presenter.onFacebookClicked();
    }

    @OnClick(R.id.action_signup)
    public void onEmailSignupClicked() {
        // Request code 200 selects the sign-up branch of onActivityResult, where result codes 300
        // and 301 move on to navigateToNextScreen.
        presenter.navigateTo(SignupFragment.class,
                new NavigationArgsBuilder()
                        .setRequestCode(200)
                        .build());
    }

    /**
     * Builds the presenter (Facebook log-in through the app's ConnectivityFacebook) and assigns
     * the presenter field; every handler that touches it relies on this having run.
     */
    public LoginPresenter createPresenter() {
        // Get connect screen config
        connectScreen = FirebaseRemoteConfig.getInstance().getString("connectScreen");

        // Read before the presenter exists, so it records the token state before any log-in
        // started from this screen.
        isFacebookConnected = AccessToken.isCurrentAccessTokenActive();
        ConnectivityFacebook facebookSession = new ConnectivityFacebook(
                ServiceFactoryKt.createService(SocialAccountApi.class), requireActivity(), DispatcherProvider.Default);

        // getPresenter calls this method each time, so every call builds a fresh presenter and
        // replaces this field.
        presenter = new LoginPresenter(getNavigator(), facebookSession);
        return presenter;
    }

    /** Whether the current Facebook token holds the permission. */
    private boolean hasFacebookPermission(String permission) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // A missing token counts as no permission, so callers need no null check.
        return token != null && token.getPermissions().contains(permission);
    }

    @Override
    public void onAuthStateChanged(boolean isAuthenticated) {
        // A false state is ignored. Only a change to authenticated navigates, using the same
        // launcher-or-back choice as onSkipClicked.
        if (isAuthenticated) {
            if (source != null && source.equals(LMLauncherActivity.class.getSimpleName())) {
                presenter.navigateTo(LMTabActivity_.class);
            } else {
                presenter.navigateBack();
            }
        }
    }

    public LoginView underlineActionTexts() {
        // Wraps the current text in a span from index 0 to its full length, so a five-character
        // label gets one underline over 0..5. It dereferences the bound views, so it must run
        // after binding. It returns this so getViewContract can hand the fragment out as the view.
        SpannableString actionLoginText = new SpannableString(actionLogin.getText());
        actionLoginText.setSpan(new UnderlineSpan(), 0, actionLoginText.length(), 0);
        actionLogin.setText(actionLoginText);

        SpannableString actionSignupText = new SpannableString(actionSignup.getText());
        actionSignupText.setSpan(new UnderlineSpan(), 0, actionSignupText.length(), 0);
        actionSignup.setText(actionSignupText);

        return this;
    }

    @Override
    public void navigateToSetUsername(String userId, String userEmail){
        // Reached when log-in needs a username. Request code 203 brings SetUsernameFragment's
        // result back to onActivityResult, where only 304 is acted on.
        hideLoading();
        presenter.navigateTo(SetUsernameFragment.class,
                                    new NavigationArgsBuilder()
                                        .putExtra("username", userId)
                                        .putExtra("email", userEmail)
                                        .setRequestCode(203)
                                        .build());
    }

    @Override
    public void setVideoBackground(String videoURI) {

        Uri videoUri = Uri.parse(videoURI);
        vidBackground.setVideoURI(videoUri);

        vidBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                // onPrepared fires once the media is ready, so the video dimensions can be read
                // here.
                float videoWidth = mediaPlayer.getVideoWidth();
                float videoHeight = mediaPlayer.getVideoHeight();

                Pair<Float, Float> screenSize = ScreenUtils.INSTANCE.getScreenDimension(getContext());
                float screenWidth = screenSize.getFirst();
                float screenHeight = screenSize.getSecond();

                // Scale the video along the dimension that differs most from the screen
                float scale;
                // Example: a 1080x1920 screen and a 1280x720 video give a width gap of 200 and a
                // height gap of 1200. The height branch wins, so scale = 1920/720 ≈ 2.67. The
                // ratio is at least 1 because the larger side is always divided by the smaller.
                if (Math.abs(screenWidth - videoWidth) > Math.abs(screenHeight - videoHeight)) {
                    scale = (screenWidth > videoWidth ? screenWidth : videoWidth) / (screenWidth > videoWidth ? videoWidth : screenWidth);
                } else {
                    scale = (screenHeight > videoHeight ? screenHeight : videoHeight) / (screenHeight > videoHeight ? videoHeight : screenHeight);
                }

                // The extra 2.5 factor enlarges the view further, so 2.67 becomes about 6.67 on
                // both axes.
                vidBackground.setScaleX(scale * 2.5f);
                vidBackground.setScaleY(scale * 2.5f);
                // The video is muted, set to loop, and sought to 100 ms, so it plays as silent
                // continuous background.
                mediaPlayer.setVolume(0.0f, 0.0f);
                mediaPlayer.setLooping(true);
                mediaPlayer.seekTo(100);
            }
        });
        // start is called right after the listener is attached. The scaling and muting happen only
        // later, when onPrepared fires.
        vidBackground.start();
    }

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public BaseView getViewContract() {
        return underlineActionTexts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request codes this fragment used: 200 for sign-up, 201 for email
        // log-in and 203 for set-username. Any other request code, or an unmatched result code,
        // does nothing beyond the super call.
        if(requestCode == 200){
            if(resultCode == 300){
                // Result 300 opens the mail confirmation dialog first, then continues exactly as
                // 301 does.
                presenter.navigateTo(MailConfirmationDialog.class);

                // Navigation comes before the action_registered post, so listeners hear of the
                // registration after the next screen has been requested.
                navigateToNextScreen();
                EventBus.getDefault().post(new ActionEvent(R.id.action_registered, null));
            }else if(resultCode == 301){

                navigateToNextScreen();
                EventBus.getDefault().post(new ActionEvent(R.id.action_registered,null));
            }

        } else if (requestCode == 201) {
            // Result codes 302 and 203 take the same path: enter the tabs or go back, then post
            // action_login.
            if (resultCode == 302) {
                if (source != null && source.equals(LMLauncherActivity.class.getSimpleName())) {
                    presenter.navigateTo(LMTabActivity_.class, new NavigationArgsBuilder().build());
                } else {
                    presenter.navigateBack();
                }
                EventBus.getDefault().post(new ActionEvent(R.id.action_login, null));
            } else if (resultCode == 203) {
                if (source != null && source.equals(LMLauncherActivity.class.getSimpleName())) {
                    presenter.navigateTo(LMTabActivity_.class, new NavigationArgsBuilder().build());
                } else {
                    presenter.navigateBack();
                }
                EventBus.getDefault().post(new ActionEvent(R.id.action_login, null));
            }
        } else if (requestCode == 203) {
            // Only 304 is handled here, and it is posted as action_registered rather than
            // action_login.
            if (resultCode == 304) {
                if (source != null && source.equals(LMLauncherActivity.class.getSimpleName())) {
                    presenter.navigateTo(LMTabActivity_.class, new NavigationArgsBuilder().build());
                } else {
                    presenter.navigateBack();
                }
                EventBus.getDefault().post(new ActionEvent(R.id.action_registered,null));
            }
        }

    }

    /**
     * Requires createPresenter to have run, since presenter is dereferenced. Both friends
     * branches set RESULT_OK on the activity before navigating.
     */
    private void navigateToNextScreen() {
        hideLoading();
        // Show a friends screen unless the remote config says to skip it
        if (connectScreen != null && !connectScreen.equals("Skip")) {
            // AddFriendsFragment with fb_access is chosen only when the token now grants
            // user_friends and no token was active when the presenter was created. Every other
            // case, including having no token, goes to FindFacebookFriendsFragment.
            if (hasFacebookPermission("user_friends") && !isFacebookConnected) {
                // RESULT_OK is set on the host before navigating, so the host's result is success
                // even though a friends screen comes next.
                getActivity().setResult(Activity.RESULT_OK);
                presenter.navigateTo(AddFriendsFragment.class, new NavigationArgsBuilder()
                        .putExtra("source", source)
                        .putExtra("fb_access", true)
                        .build());
            } else {
                getActivity().setResult(Activity.RESULT_OK);
                presenter.navigateTo(FindFacebookFriendsFragment.class, new NavigationArgsBuilder()
                        .putExtra("source", source)
                        .build());
            }
        } else if (source != null && source.equals(LMLauncherActivity.class.getSimpleName())) {
            presenter.navigateTo(LMTabActivity_.class, new NavigationArgsBuilder().build());
        } else {
            presenter.navigateTo(new NavigationArgsBuilder()
                    .setResultCode(Activity.RESULT_OK)
                    .build());
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The neutral button retries through the presenter. Any other button dismisses the dialog,
        // posts action_registered and then moves on.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            presenter.onRetryClicked();
        } else {
            dialog.dismiss();
            EventBus.getDefault().post(new ActionEvent(R.id.action_registered, null));
            navigateToNextScreen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The background video pauses and resumes with the fragment lifecycle, so it does not play
        // while the screen is hidden.
        vidBackground.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        vidBackground.resume();
    }
}
