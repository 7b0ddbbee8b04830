/*
 * Carries one page of notifications with paging info; defaults describe an empty page with nothing
 * more to load.
 */
package com.ixdenex.android.domain.entity.social.notifications

data class GetNotificationResult(
    val list: List<Notification> = emptyList(),
    val notificationInfo: NotificationInfo = NotificationInfo(),
    val hasMore: Boolean = false,
    val shouldClearCache: Boolean = false
)
