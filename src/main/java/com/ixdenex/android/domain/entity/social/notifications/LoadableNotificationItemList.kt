package com.ixdenex.android.domain.entity.social.notifications

import com.ixdenex.android.domain.entity.common.LoadableItemList
import java.io.Serializable

data class LoadableNotificationItemList(
    override var previousItemListUrl: String? = null,
    override var nextItemListUrl: String? = null,
    override var items: List<Notification> = arrayListOf(),
    var unseenCount: Int = 0
) : LoadableItemList<Notification>(), Serializable {

    /**
     * Converts a loaded page into a result. shouldClearCache is always false here, and hasMore is
     * true only when nextItemListUrl is non-null.
     */
    fun convert(): GetNotificationResult {
        return GetNotificationResult(
            list = items,
            notificationInfo = NotificationInfo(
                unseenCount,
                nextItemListUrl,
                previousItemListUrl
            ),
            hasMore = nextItemListUrl != null,
            shouldClearCache = false
        )
    }

}
