// Stand-in for Leanplum's push module (com.leanplum:leanplum-push is not served): the notification customizer callback.
package com.leanplum;

import android.os.Bundle;
import androidx.core.app.NotificationCompat;

public interface LeanplumPushNotificationCustomizer {
    void customize(NotificationCompat.Builder builder, Bundle notificationPayload);
}
