package com.ixdenex.android.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.api.domain.pojo.ACAuthKey;
import com.ixdenex.android.domain.entity.social.user.MutableUser;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.util.thread.ThreadPools;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import api.endpoints.AuthApi;
import api.endpoints.PasswordApi;
import api.endpoints.ProfileApi;
import app.callback.BoundResponseHandler;
import app.service2.ServiceLocatorKt;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The older screens' client of the backend. Each call goes through the app's own API clients (the
 * ones the current screens use, signed in as the session's user) and answers its callback on the
 * main thread.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    private <T> T api(Class<T> type) {
        Context context = Ixdenex.getContext();
        return ServiceLocatorKt.fromContext(context, type);
    }

    /** Saves the user's name, about text, username and email; the session's user follows. */
    public void updateUser(final IxdenexUser user, final RequestCallback<IxdenexUser> callback) {
        MutableUser update = new MutableUser();
        update.setName(user.getName() == null ? "" : user.getName());
        update.setCaption(user.getCaption());
        update.setUsername(user.getUsername());
        update.setEmail(user.getEmail());
        update.setImage(user.getImageUrl());
        api(ProfileApi.class).updateUserInfo(update, new BoundResponseHandler<User>(null) {
            @Override
            public void onSuccess(int statusCode, User response, Map<String, String> headers) {
                UserSession.setUser(response);
                deliver(callback, user, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                fail(callback, statusCode, errorCode, throwable);
            }
        });
    }

    /** Changes the signed-in user's password; the current one must be right. */
    public void changePassword(final String currentPassword, final String newPassword, final String repeatPassword,
                               final RequestCallback<ACAuthKey> callback) {
        execute(api(PasswordApi.class).changePasswordVerified(currentPassword, newPassword, repeatPassword), callback);
    }

    /** Answers true when nobody has the username. */
    public void checkUsername(final String username, final RequestCallback<Boolean> callback) {
        final Call<Void> call = api(AuthApi.class).checkUsernameAvailable(username);
        ThreadPools.getInstance().getNetworkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<Void> response = call.execute();
                    if (response.isSuccessful() || response.code() == 403) {
                        deliver(callback, response.isSuccessful(), Collections.<String, String>emptyMap());
                    } else {
                        fail(callback, response.code(), 0, null);
                    }
                } catch (IOException e) {
                    fail(callback, 0, 0, e);
                }
            }
        });
    }

    private <T> void execute(final Call<T> call, final RequestCallback<T> callback) {
        ThreadPools.getInstance().getNetworkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<T> response = call.execute();
                    if (response.isSuccessful()) {
                        deliver(callback, response.body(), Collections.<String, String>emptyMap());
                    } else {
                        fail(callback, response.code(), 0, null);
                    }
                } catch (IOException e) {
                    fail(callback, 0, 0, e);
                }
            }
        });
    }

    private <T> void deliver(final RequestCallback<T> callback, final T response, final Map<String, String> headers) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, headers);
            }
        });
    }

    private <T> void fail(final RequestCallback<T> callback, final int statusCode, final int errorCode, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(statusCode, errorCode, null, error);
            }
        });
    }
}
