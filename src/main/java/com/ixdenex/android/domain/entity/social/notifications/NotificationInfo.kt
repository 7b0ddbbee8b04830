/*
 * Holds an unseen count and two page URLs for paging through notifications.
 */
package com.ixdenex.android.domain.entity.social.notifications

import java.io.Serializable

data class NotificationInfo(
    var unseenCount: Int = 0,
    var nextPageUrl: String? = null,
    var previousPageUrl: String? = null
) : Serializable
