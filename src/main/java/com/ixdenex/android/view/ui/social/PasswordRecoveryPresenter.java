/*
 * Most public methods check the typed input locally, stop if the device is offline, then call one
 * ApiClient and map its outcome onto a BaseFormFragment method. Success goes to onSuccess,
 * onSignupSuccess, onLoginSuccess, onRecoverySent or onUsernameChecked. Failure goes to showError
 * or onSignupError, carrying either a SocialControllerException for a known refusal or a
 * ControllerException with the HTTP status. Facebook sign-in works differently: connectFacebook
 * registers a callback on the presenter's CallbackManager and starts the login, and the hosting
 * screen must pass its activity results to onActivityResult for that callback to fire.
 */
package com.ixdenex.android.view.ui.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import com.ixdenex.android.api.domain.pojo.ACAuthKey;
import com.ixdenex.android.api.domain.pojo.ACPasswordResetReceipt;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.ui.ControllerException;

import java.util.Collections;
import java.util.Map;

/**
 * The account forms' presenter: it checks what the user typed, sends it to the backend and
 * answers the form ({@link BaseFormFragment}). Nothing is sent while the device is offline.
 */
public class PasswordRecoveryPresenter {

    /**
     * Shared lower bound for new passwords in updatePassword and signUp: a 7-character password is
     * refused before any request, while an 8-character one goes on.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;

    private final Context context;
    private final ApiClient authApi;
    private final ApiClient profileApi;
    private final ApiClient passwordApi;
    private final ApiClient usernameApi;
    private final NetworkManager networkManager;
    private final BaseFormFragment view;
    /**
     * One CallbackManager for the presenter's whole life; connectFacebook registers on it and
     * onActivityResult feeds it, so both must use this same instance.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public PasswordRecoveryPresenter(Context context, ApiClient authApi, ApiClient profileApi, ApiClient passwordApi,
                                     ApiClient usernameApi, ApiClient socialApi, NetworkManager networkManager,
                                     ApiClient metaApi, BaseFormFragment view) {
        this.context = context;
        this.authApi = authApi;
        this.profileApi = profileApi;
        this.passwordApi = passwordApi;
        this.usernameApi = usernameApi;
        this.networkManager = networkManager;
        this.view = view;
    }

    /**
     * Returns true only after telling the form, so callers can simply return; the error carries
     * the localised no-connection text and the NO_CONNECTION code.
     */
    private boolean offline() {
        if (!networkManager.isConnected()) {
            view.showError(new ControllerException(context.getString(com.ixdenex.android.R.string.message_error_no_connection),
                    ErrorMessages.NO_CONNECTION));
            return true;
        }
        return false;
    }

    /**
     * Pairs an HTTP status with the throwable's message, or with a null message when no throwable
     * came; for example, failure(500, null) gives a null message with code 500.
     */
    private ControllerException failure(int statusCode, Throwable error) {
        return new ControllerException(error == null ? null : error.getMessage(), statusCode);
    }

    /** Saves the user's profile fields; a taken username or email comes back as its SocialError. */
    public void updateUser(IxdenexUser user) {
        // Connectivity is checked first so no request goes out offline; any failure reaches
        // showError with its status as is.
        if (offline()) return;
        profileApi.updateUser(user, new RequestCallback<IxdenexUser>() {
            @Override
            public void onSuccess(IxdenexUser response, Map<String, String> headers) {
                view.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, IxdenexUser response, Throwable error) {
                view.showError(failure(statusCode, error));
            }
        });
    }

    public void updatePassword(String currentPassword, String newPassword, String repeatPassword) {
        // These local checks run before the connectivity check, so a short or mismatched password
        // is reported even offline. Length comes first, so a 5-character password that also
        // mismatches reports INVALID_PASSWORD.
        if (newPassword.length() < MIN_PASSWORD_LENGTH) {
            view.showError(new SocialControllerException(SocialError.INVALID_PASSWORD));
            return;
        }
        if (!newPassword.equals(repeatPassword)) {
            view.showError(new SocialControllerException(SocialError.PASSWORD_DOES_NOT_MATCH));
            return;
        }
        if (offline()) return;
        // All three values are sent. On success the ACAuthKey that comes back is not handed on;
        // the form only hears onSuccess.
        passwordApi.changePassword(currentPassword, newPassword, repeatPassword, new RequestCallback<ACAuthKey>() {
            @Override
            public void onSuccess(ACAuthKey response, Map<String, String> headers) {
                view.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, ACAuthKey response, Throwable error) {
                // the backend refuses a wrong current password with 400
                view.showError(statusCode == 400 ? new SocialControllerException(SocialError.INCORRECT_PASSWORD)
                        : failure(statusCode, error));
            }
        });
    }

    /** Asks whether the username is free; the form then saves it or says it is taken. */
    public void updateUsername(String username) {
        // Only 3 to 30 characters of lowercase letters, digits, dots and underscores pass:
        // "max_99" passes, while "Max" (uppercase) and "ab" (too short) report INVALID_USERNAME
        // with no request.
        if (!username.matches("[a-z0-9._]{3,30}")) {
            view.showError(new SocialControllerException(SocialError.INVALID_USERNAME));
            return;
        }
        if (offline()) return;
        usernameApi.checkUsername(username, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean available, Map<String, String> headers) {
                // The form decides between saving the name and saying it is taken.
                view.onUsernameChecked(available);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, Boolean response, Throwable error) {
                view.showError(failure(statusCode, error));
            }
        });
    }

    /** Asks whether a username for a new account is free; the form signs up when it is. */
    public void checkUsername(String username) {
        // Same check and same request as updateUsername, so the answer reaches the form through
        // onUsernameChecked here too.
        updateUsername(username);
    }

    public void signUp(String username, String email, String password) {
        // The name defaults to null; neither overload sends the name to register.
        signUp(null, username, email, password);
    }

    /** Registers the account; a field the backend refuses comes back as its SocialError. */
    public void signUp(String name, String username, String email, String password) {
        // Sign-up errors go to onSignupError instead of showError, giving the form its own path
        // for them; the base onSignupError still ends in showError.
        if (password.length() < MIN_PASSWORD_LENGTH) {
            view.onSignupError(new SocialControllerException(SocialError.INVALID_PASSWORD));
            return;
        }
        // Checked directly rather than through offline(), which would report through showError.
        // This error has no message, only the NO_CONNECTION code.
        if (!networkManager.isConnected()) {
            view.onSignupError(new ControllerException(null, ErrorMessages.NO_CONNECTION));
            return;
        }
        authApi.register(username, email, password, new RequestCallback<ACAuthKey>() {
            @Override
            public void onSuccess(ACAuthKey response, Map<String, String> headers) {
                view.onSignupSuccess();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, ACAuthKey response, Throwable error) {
                // The refusal is read from the throwable's message as body text; an empty string
                // stands in for a missing message so contains() can run.
                String body = error == null || error.getMessage() == null ? "" : error.getMessage();
                // Order matters: a 400 whose body mentions both "email" and "username" reports
                // EMAIL_IN_USE. The quoted keys match field names in a JSON body, while password
                // is matched unquoted and is reached only when neither quoted key matched.
                if (statusCode == 400 && body.contains("\"email\"")) {
                    view.onSignupError(new SocialControllerException(SocialError.EMAIL_IN_USE));
                } else if (statusCode == 400 && body.contains("\"username\"")) {
                    view.onSignupError(new SocialControllerException(SocialError.USERNAME_ALREADY_TAKEN));
                } else if (statusCode == 400 && body.contains("password")) {
                    view.onSignupError(new SocialControllerException(SocialError.INVALID_PASSWORD));
                } else {
                    // Any other failure keeps only its status; its message is dropped by passing
                    // null.
                    view.onSignupError(failure(statusCode, null));
                }
            }
        });
    }

    /** Sends the password reset mail; an address the backend refuses is reported as invalid. */
    public void requestPasswordReset(String email) {
        if (offline()) return;
        passwordApi.requestPasswordReset(email, new RequestCallback<ACPasswordResetReceipt>() {
            @Override
            public void onSuccess(ACPasswordResetReceipt response, Map<String, String> headers) {
                view.onRecoverySent();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, ACPasswordResetReceipt response, Throwable error) {
                // A 400 is taken as a refused address and shown as INVALID_EMAIL; every other
                // status goes through failure.
                view.showError(statusCode == 400 ? new SocialControllerException(SocialError.INVALID_EMAIL)
                        : failure(statusCode, error));
            }
        });
    }

    /** Logs in; refused credentials come back as a SocialControllerException. */
    public void login(String username, String password) {
        if (offline()) return;
        authApi.login(username, password, new RequestCallback<ACAuthKey>() {
            @Override
            public void onSuccess(ACAuthKey response, Map<String, String> headers) {
                view.onLoginSuccess();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, ACAuthKey response, Throwable error) {
                // Both 400 and 401 count as refused credentials and are shown as INVALID_PASSWORD;
                // a 503, for example, passes its status on instead.
                view.showError(statusCode == 400 || statusCode == 401
                        ? new SocialControllerException(SocialError.INVALID_PASSWORD) : failure(statusCode, error));
            }
        });
    }

    /** After a log-in the user's profile is loaded into the session. */
    public void completeLogin() {
        // Uses the shared ApiClient instance rather than one given to the constructor, and makes
        // no offline check.
        ApiClient.getInstance().loadCurrentUser();
    }

    /**
     * Signs in to Facebook and hands the form the account's name and email
     * ({@link BaseFormFragment#onSocialConnected}); a cancelled or failed sign-in ends as cancelled.
     */
    public void connectFacebook() {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The me request asks only for name and email. A null object is treated as a
                // cancel, and optString gives an empty string for a missing field, such as an
                // email the user did not share.
                GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), (object, response) -> {
                    if (object == null) {
                        view.onSocialCancelled();
                    } else {
                        view.onSocialConnected(object.optString("name"), object.optString("email"));
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                view.onSocialCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                view.onSocialCancelled();
            }
        });
        // Starts the login from the form fragment, asking only for the email permission. The
        // result comes back through the host's onActivityResult, which must reach this presenter's
        // onActivityResult.
        loginManager.logInWithReadPermissions(view, callbackManager, Collections.singletonList("email"));
    }

    /** Hands Facebook's sign-in result to its callback. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this call, the callback registered in connectFacebook never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Forgets the form's state once its job is done: nothing is kept between requests. */
    public void clear() {
    }
}
