/*
 * Handles incoming Firebase Cloud Messaging messages in two independent ways. A data payload
 * holding the "ll" key is copied into a Bundle and passed to Localytics to display. A notification
 * payload becomes a local notification that opens the launcher activity. A message carrying both
 * payloads goes down both paths.
 */
package com.ixdenex.android.analytics;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.localytics.android.Localytics;
import com.ixdenex.android.R;
import com.ixdenex.android.view.LMLauncherActivity;

import java.util.Map;

public class IxdenexFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        // Localytics pushes carry the "ll" key
        if (data != null) {
            if (data.containsKey("ll")) {
                Bundle bundle = toBundle(data);

                Localytics.displayPushNotification(bundle);
            }
        }

        if (notification != null) {
            String title = notification.getTitle();
            String message = notification.getBody();

            // A missing title falls back to the app name, while a missing or empty body makes
            // showNotification return without posting anything.
            showNotification(
                    title == null ? getString(R.string.app_name) : title,
                    message
            );
        }
    }

    /**
     * Copies the string map into a Bundle entry by entry, sized to the map up front; a null map
     * yields an empty Bundle.
     */
    private Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle(map != null ? map.size() : 0);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    private void showNotification(String title, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Intent intent = new Intent(this, LMLauncherActivity.class);
        // With CLEAR_TOP, if the launcher activity is already in the task, the activities above it
        // are finished and it is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(3)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means each new notification replaces the previous one instead of stacking
        // beside it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
