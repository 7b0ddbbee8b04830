package com.ixdenex.android.app.data.event

/**
 * A push notification was received: screens showing the notification badge check it again.
 */
class NotificationReceiveEvent
