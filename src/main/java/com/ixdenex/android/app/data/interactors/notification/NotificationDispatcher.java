/*
 * Builds and posts Android notifications from a NotificationConfig. On API 26 and up it uses the
 * platform Notification.Builder with a channel id; below that it uses NotificationCompat.Builder,
 * which also takes a priority and a defaults value. showNotification builds the notification, adds
 * action buttons and posts it in one step. createNotification only builds the notification and
 * returns it paired with its id, and dispatchNotification uses createNotification and then posts
 * the result. The context is held weakly, so each building path first checks that it is still
 * reachable and returns quietly, or returns null, once it has been cleared.
 */
package com.ixdenex.android.app.data.interactors.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import androidx.core.app.NotificationCompat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import notification.NotificationAction;
import notification.NotificationConfig;

public class NotificationDispatcher implements app.notification3.NotificationDispatcher<PendingIntent>{

    private final NotificationManager notificationManager;
    /**
     * Held weakly so that this dispatcher does not keep the context alive; each method reads it
     * again and stops when it has been cleared.
     */
    private final WeakReference<Context> contextRef;

    public NotificationDispatcher(NotificationManager notificationManager, Context context) {
        this.notificationManager = notificationManager;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void showNotification(int notificationId, String title, NotificationConfig options, PendingIntent contentIntent, List<NotificationAction<PendingIntent>> actions) {
        if(contextRef.get() == null) {
            return;
        }

        Notification notification;
        // Android O and later require a channel id, which comes from options.channel; priority and
        // defaults are not set on this branch because the channel governs them on those versions.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(contextRef.get(), options.channel.getChannelId())
                    .setSmallIcon(options.smallIcon)
                    .setColor(contextRef.get().getResources().getColor(options.color))
                    .setContentTitle(title)
                    .setOngoing(options.ongoing)
                    .setAutoCancel(options.autoCancel)
                    .setContentIntent(contentIntent);

            // Each action gets an Icon built from its resource id against the context that is
            // still live.
            for(NotificationAction<PendingIntent> a : actions) {
                builder = builder.addAction(new Notification.Action.Builder(
                        Icon.createWithResource(contextRef.get(), a.icon),
                        a.title,
                        a.intent
                ).build());
            }

            // A positive maxProgress shows a bar at progress out of maxProgress, for example 40 of
            // 100. Zero or less calls setProgress(0, 0, false), which shows no bar.
            if(options.maxProgress > 0) {
                notification = builder.setProgress(options.maxProgress, options.progress, options.indeterminate).build();
            } else {
                notification = builder.setProgress(0, 0, false).build();
            }
        } else {
            // Before O, the single-argument NotificationCompat.Builder is used, and priority is
            // set on each notification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(contextRef.get())
                    .setSmallIcon(options.smallIcon)
                    .setColor(contextRef.get().getResources().getColor(options.color))
                    .setContentTitle(title)
                    .setOngoing(options.ongoing)
                    .setAutoCancel(options.autoCancel)
                    .setPriority(options.priority)
                    .setContentIntent(contentIntent);

            // The compat action builder takes the icon resource id directly, so no Icon object is
            // made. addAction changes the same builder, so its return value can be ignored.
            for(NotificationAction<PendingIntent> a : actions) {
                builder.addAction(new NotificationCompat.Action.Builder(
                        a.icon,
                        a.title,
                        a.intent
                ).build());
            }

            if(options.maxProgress > 0) {
                builder = builder.setProgress(options.maxProgress, options.progress, options.indeterminate);
            } else {
                builder = builder.setProgress(0,0,false);
            }

            // A negative defaults value skips setDefaults and instead clears sound and vibration.
            if(options.defaults >= 0) {
                builder = builder.setDefaults(options.defaults);
            } else {
                builder = builder.setSound(null).setVibrate(null);
            }

            notification = builder.build();
        }

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Builds a notification from the same options but does not post it. It returns null when the
     * context is gone, so callers must check the result before posting.
     */
    @Override
    public kotlin.Pair<Integer, Notification> createNotification(int notificationId, String title, NotificationConfig options, PendingIntent contentIntent, List<NotificationAction<PendingIntent>> actions) {
        if(contextRef.get() == null) {
            return null;
        }

        Notification notification;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(contextRef.get(), options.channel.getChannelId())
                    .setSmallIcon(options.smallIcon)
                    .setColor(contextRef.get().getResources().getColor(options.color))
                    .setContentTitle(title)
                    .setOngoing(options.ongoing)
                    .setAutoCancel(options.autoCancel)
                    .setContentIntent(contentIntent);

            if(options.maxProgress > 0) {
                notification = builder.setProgress(options.maxProgress, options.progress, options.indeterminate).build();
            } else {
                notification = builder.setProgress(0, 0, false).build();
            }
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(contextRef.get())
                    .setSmallIcon(options.smallIcon)
                    .setColor(contextRef.get().getResources().getColor(options.color))
                    .setContentTitle(title)
                    .setOngoing(options.ongoing)
                    .setAutoCancel(options.autoCancel)
                    .setPriority(options.priority)
                    .setContentIntent(contentIntent);

            if(options.maxProgress > 0) {
                builder = builder.setProgress(options.maxProgress, options.progress, options.indeterminate);
            } else {
                builder = builder.setProgress(0,0,false);
            }

            if(options.defaults >= 0) {
                builder = builder.setDefaults(options.defaults);
            } else {
                builder = builder.setSound(null).setVibrate(null);
            }

            notification = builder.build();
        }

        // The id travels with the notification so that the caller can post or cancel it under that
        // id.
        return new kotlin.Pair<>(notificationId, notification);
    }

    /**
     * Removes whatever was posted under this id, whichever method posted it.
     */
    @Override
    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    @Override
    public void dispatchNotification(int notificationId, String title, NotificationConfig options, PendingIntent contentIntent) {
        kotlin.Pair<Integer, Notification> created = createNotification(notificationId, title, options, contentIntent, Collections.emptyList());
        // A notification that is not ongoing is cancelled first, so it is removed and posted again
        // rather than updated in place. This cancel runs even when created is null, so with the
        // context gone a notification that is not ongoing is removed and nothing replaces it.
        if(!options.ongoing) {
            notificationManager.cancel(notificationId);
        }
        // no notification is built once the context is gone
        if(created == null) {
            return;
        }
        notificationManager.notify(notificationId, created.getSecond());
    }
}
