/*
 * Adapts NotificationApi to the api.endpoints.NotificationApi contract. The first three methods
 * hand back raw Retrofit Calls for the caller to execute or enqueue. The others enqueue the
 * request at once and route the outcome through an ApiErrorHandler.ResponseCallback bound to the
 * supplied ResponseHandler.
 */
package notification

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.response.ACNotificationListResponse
import com.ixdenex.android.api.retrofit.NotificationResult
import app.network3.ApiErrorHandler
import app.network3.ResponseHandler
import retrofit2.Call

class NotificationRepository(private val notificationApi: NotificationApi) : ApiErrorHandler(),
    api.endpoints.NotificationApi {

    override fun clearNotifications(): Call<Void> {
        return notificationApi.clearFeed()
    }

    override fun listNotifications(): Call<ACNotificationListResponse> {
        return notificationApi.getFeed()
    }

    override fun loadNotificationPage(url: String): Call<ACNotificationListResponse> {
        return notificationApi.getFeedPage(url)
    }

    override fun fetchNotifications(response: ResponseHandler<NotificationResult, JsonObject>) {
        // The anonymous object overrides nothing, so the ResponseCallback base alone decides how
        // success and failure reach response.
        notificationApi.getFeedResult().enqueue(object : ApiErrorHandler.ResponseCallback<NotificationResult, JsonObject>(response) {})
    }

    override fun fetchNotificationsByType(
        url: String,
        response: ResponseHandler<NotificationResult, JsonObject>
    ) {
        notificationApi.getFeedResultPage(url)
            .enqueue(object : ApiErrorHandler.ResponseCallback<NotificationResult, JsonObject>(response) {})
    }

    override fun markNotificationsRead(
        url: String,
        response: ResponseHandler<NotificationResult, JsonObject>
    ) {
        // Sends a GET to url and delivers the decoded NotificationResult to response.
        notificationApi.getFeedResultNextPage(url)
            .enqueue(object : ApiErrorHandler.ResponseCallback<NotificationResult, JsonObject>(response) {})
    }
}
