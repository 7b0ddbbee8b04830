/*
 * Holds one page of notifications: an unseen count, previous and next links, and the notifications
 * under "results". Only the list field has @SerializedName, so Gson matches the other fields under
 * its configured field naming.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACNotification
import com.google.gson.annotations.SerializedName

data class ACNotificationListResponse(
    var unseen: Int = 0,
    var previous: String? = null,
    var next: String? = null,
    @SerializedName("results")
    var notificationList: List<ACNotification>? = null
)
