/*
 * The repository contract, with the same execute shape as NotificationLoader. The cache pair
 * defaults to empty, and silentLoad has to be passed by name whenever notiCache is omitted,
 * because it follows a defaulted parameter.
 */
package app.notifications

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.notifications.GetNotificationResult
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo

interface NotificationRepository {
    suspend fun execute(
        action: LoadListAction,
        notiCache: Pair<List<Notification>, NotificationInfo> = emptyList<Notification>() to NotificationInfo(),
        silentLoad: Boolean
    ): GetNotificationResult
}
