package com.ixdenex.android.platform.local.source.notification;

import com.ixdenex.android.api.domain.pojo.response.ACNotificationListResponse;
import com.ixdenex.android.app.domain.social.notification.pojo.NotificationResult;

import java.io.IOException;

import api.endpoints.NotificationApi;
import retrofit2.Response;
import service.ServiceFactoryKt;

/**
 * The user's notifications from the server (the app's NotificationApi). Calls block: run them
 * off the main thread.
 */
public class NotificationDataSource {

    private static final NotificationDataSource INSTANCE = new NotificationDataSource();

    public static NotificationDataSource getInstance() {
        return INSTANCE;
    }

    private NotificationApi api() {
        return ServiceFactoryKt.createService(NotificationApi.class);
    }

    /** The first page's counts and links; throws when the server can't be reached or answers an error. */
    public NotificationResult load() throws IOException {
        Response<ACNotificationListResponse> response = api().listNotifications().execute();
        ACNotificationListResponse body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("notifications: HTTP " + response.code());
        }
        NotificationResult result = new NotificationResult();
        result.unseen = body.getUnseen();
        result.next = body.getNext();
        result.previous = body.getPrevious();
        return result;
    }

    /** Marks every notification seen on the server. */
    public void markSeen() throws IOException {
        Response<?> response = api().clearNotifications().execute();
        if (!response.isSuccessful()) {
            throw new IOException("notifications: HTTP " + response.code());
        }
    }
}
