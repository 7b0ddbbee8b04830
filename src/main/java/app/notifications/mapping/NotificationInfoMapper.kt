/*
 * Converts notification paging info between the data-layer EntityNotificationInfo and the domain
 * NotificationInfo. The unseen count and the next and previous page URLs are copied unchanged in
 * both directions.
 */
package app.notifications.mapping

import app.data.entity.EntityNotificationInfo
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo

class NotificationInfoMapper {
    fun toNotificationInfo(type: EntityNotificationInfo): NotificationInfo {
        return type.run {
            NotificationInfo(
                unseenCount = unseenCount,
                nextPageUrl = nextPageUrl,
                previousPageUrl = previousPageUrl
            )
        }
    }

    /**
     * Inverse of toNotificationInfo, producing the entity form.
     */
    fun toPage(type: NotificationInfo): EntityNotificationInfo {
        return type.run {
            EntityNotificationInfo(
                unseenCount = unseenCount,
                nextPageUrl = nextPageUrl,
                previousPageUrl = previousPageUrl
            )
        }
    }
}
