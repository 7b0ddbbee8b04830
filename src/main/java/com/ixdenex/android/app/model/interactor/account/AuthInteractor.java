package com.ixdenex.android.app.model.interactor.account;

import com.google.gson.JsonObject;
import com.ixdenex.android.app.model.data.NotificationRepository;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;

import java.util.Map;

/**
 * Signing out: the backend ends the session, then the device forgets the user and the user's
 * notifications.
 */
public class AuthInteractor {

    private final ApiClient client;
    private final NotificationRepository notificationRepository;

    public AuthInteractor(ApiClient client, NotificationRepository notificationRepository) {
        this.client = client;
        this.notificationRepository = notificationRepository;
    }

    /** done runs on the main thread once the user is signed out (also when the backend is not reached). */
    public void signOut(final Runnable done) {
        client.logout(new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                notificationRepository.clear();
                done.run();
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                notificationRepository.clear();
                done.run();
            }
        });
    }
}
