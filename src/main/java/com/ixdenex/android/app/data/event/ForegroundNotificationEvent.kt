package com.ixdenex.android.app.data.event

import com.ixdenex.android.domain.entity.social.notifications.Notification

/**
 * A notification that arrived while the app was in the foreground; the main screen shows it as a
 * banner.
 */
class ForegroundNotificationEvent(val notification: Notification?)
