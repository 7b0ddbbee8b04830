/*
 * Builds a LoadableNotificationItemList from a notification page by passing the paging links and
 * unseen count through unchanged and converting each notification. A null list becomes an empty
 * list.
 */
@file:JvmName("ACNotificationListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.social.notifications.LoadableNotificationItemList

fun ACNotificationListResponse.convert(): LoadableNotificationItemList {
    return LoadableNotificationItemList(
        previousItemListUrl = previous,
        nextItemListUrl = next,
        items = notificationList?.convert() ?: emptyList(),
        unseenCount = unseen
    )
}
