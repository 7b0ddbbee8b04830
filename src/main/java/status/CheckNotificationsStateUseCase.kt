package status

import com.ixdenex.android.app.domain.social.notification.pojo.NotificationState
import com.ixdenex.android.domain.entity.social.notifications.GetNotificationResult
import javax.inject.Inject

/**
 * Classifies a loaded notification page for the bottom navigation badge: nothing at all, nothing
 * unread, unread as before, or more unread than at the previous check.
 */
class CheckNotificationsStateUseCase @Inject constructor() {
    private var lastUnseenCount = 0

    fun checkState(result: GetNotificationResult): NotificationState {
        val unseenCount = result.notificationInfo.unseenCount
        val state = when {
            result.list.isEmpty() && unseenCount == 0 -> NotificationState.State.NO_NOTIFICATIONS
            unseenCount == 0 -> NotificationState.State.NO_UNREAD_NOTIFICATIONS
            unseenCount > lastUnseenCount -> NotificationState.State.NEW_UNREAD_NOTIFICATIONS
            else -> NotificationState.State.SAME_UNREAD_NOTIFICATIONS
        }
        lastUnseenCount = unseenCount
        return NotificationState(state)
    }
}
