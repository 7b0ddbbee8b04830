/*
 * Links and unlinks the account's Facebook login on the backend and stores the outcome in
 * SocialDataStore under name. link() opens the Facebook SDK's sign-in and, on success, sends the
 * access token to the backend; unlink() asks the backend to drop the link and only then signs out
 * of the SDK. Each outcome is posted on the bus as a SocialConnectEvent for name, and loadStatus()
 * refreshes the stored flag that isConnected() reads. The SDK's answer arrives only if the
 * screen's activity results reach onActivityResult().
 */
package com.ixdenex.android.app.model.social.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.ixdenex.android.app.data.event.SocialConnectEvent;
import com.ixdenex.android.app.model.data.SocialDataStore;
import com.ixdenex.android.app.model.social.SocialLogin;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Links Facebook: the user signs in to Facebook, then its access token is linked to the account on
 * the backend. Unlinking removes the link and signs out of Facebook.
 */
public class FacebookClient implements SocialLogin {

    /**
     * This is the network key sent to the backend; the data store and the events use name instead.
     */
    private static final String NETWORK = "facebook";

    private final String name;
    private final Activity activity;
    private final CallbackManager callbackManager;
    private final LoginManager loginManager;
    private final List<String> permissions;
    private final SocialDataStore dataStore;
    private final EventBus bus;

    public FacebookClient(String name, Activity activity, CallbackManager callbackManager, LoginManager loginManager,
                          List<String> permissions, SocialDataStore dataStore, EventBus bus) {
        this.name = name;
        this.activity = activity;
        this.callbackManager = callbackManager;
        this.loginManager = loginManager;
        this.permissions = permissions;
        this.dataStore = dataStore;
        this.bus = bus;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isConnected() {
        // Reads the flag last stored by loadStatus(), link() or unlink(); until one of them runs,
        // it returns whatever the store already holds.
        return dataStore.isLinked(name);
    }

    @Override
    public void loadStatus(final Runnable done) {
        // Any successful answer counts as linked without reading its body, and any failure, a
        // network error included, counts as unlinked; done runs in both cases so the group's
        // pending count can reach zero.
        ApiClient.getInstance().getSocialConnection(NETWORK, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                dataStore.setLinked(name, true);
                done.run();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                dataStore.setLinked(name, false);
                done.run();
            }
        });
    }

    @Override
    public void link() {
        // The callback is registered before the sign-in starts, so the result that callbackManager
        // delivers has a listener waiting for it.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The SDK sign-in alone links nothing; only the backend's success sets the flag,
                // and a backend failure posts ERROR and leaves the flag as it was.
                ApiClient.getInstance().connectSocial(NETWORK, result.getAccessToken().getToken(), new RequestCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response, Map<String, String> headers) {
                        dataStore.setLinked(name, true);
                        post(SocialConnectEvent.Action.CONNECT, SocialConnectEvent.Result.SUCCESS);
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                        post(SocialConnectEvent.Action.CONNECT, SocialConnectEvent.Result.ERROR);
                    }
                });
            }

            @Override
            public void onCancel() {
                post(SocialConnectEvent.Action.CONNECT, SocialConnectEvent.Result.CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                post(SocialConnectEvent.Action.CONNECT, SocialConnectEvent.Result.ERROR);
            }
        });
        loginManager.logInWithReadPermissions(activity, permissions);
    }

    @Override
    public void unlink() {
        ApiClient.getInstance().disconnectSocial(NETWORK, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                dataStore.setLinked(name, false);
                // The SDK sign-out happens only after the backend has dropped the link; on failure
                // the SDK session stays and the flag keeps its value.
                loginManager.logOut();
                post(SocialConnectEvent.Action.DISCONNECT, SocialConnectEvent.Result.SUCCESS);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                post(SocialConnectEvent.Action.DISCONNECT, SocialConnectEvent.Result.ERROR);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void post(SocialConnectEvent.Action action, SocialConnectEvent.Result result) {
        bus.post(new SocialConnectEvent(name, action, result));
    }
}
