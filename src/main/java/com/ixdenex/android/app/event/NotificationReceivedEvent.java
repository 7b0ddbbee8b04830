package com.ixdenex.android.app.event;

/**
 * Posted when a notification for the signed-in user arrives; the screens that show notifications
 * load the latest ones.
 */
public class NotificationReceivedEvent {
}
