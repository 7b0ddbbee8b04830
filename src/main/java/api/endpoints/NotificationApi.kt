/*
 * Declares notification requests in two styles. Some return Retrofit Calls that the caller runs,
 * and others report through a ResponseHandler typed with NotificationResult and JsonObject.
 */
package api.endpoints

import app.network3.ResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.response.ACNotificationListResponse
import com.ixdenex.android.api.retrofit.NotificationResult
import retrofit2.Call

interface NotificationApi {

    fun clearNotifications(): Call<Void>

    fun listNotifications(): Call<ACNotificationListResponse>

    fun loadNotificationPage(url: String): Call<ACNotificationListResponse>

    fun fetchNotifications(
        handler: ResponseHandler<NotificationResult, JsonObject>
    )

    /**
     * fetchNotificationsByType is keyed by a user id and markNotificationsRead by a notification
     * id. Both use the same handler type as fetchNotifications.
     */
    fun fetchNotificationsByType(
        user_id: String,
        handler: ResponseHandler<NotificationResult, JsonObject>
    )

    fun markNotificationsRead(
        notificationId: String,
        handler: ResponseHandler<NotificationResult, JsonObject>
    )
}
