/*
 * Gives every push notification that Leanplum builds the app's small notification icon and primary
 * colour. Leanplum hands each builder to customize, and the payload bundle is not read.
 */
package com.ixdenex.android.view;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.leanplum.LeanplumPushNotificationCustomizer;
import com.ixdenex.android.R;

/** Leanplum's pushes show the app's notification icon and colour. */
class PushNotificationCustomizer implements LeanplumPushNotificationCustomizer {

    private final Context context;

    PushNotificationCustomizer(Context context) {
        // Only the application context is kept, so the customizer holds no activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void customize(NotificationCompat.Builder builder, Bundle notificationPayload) {
        builder.setSmallIcon(R.drawable.ic_notification_logo)
                .setColor(ContextCompat.getColor(context, R.color.ixdenex_primary));
    }
}
