package notification

import com.ixdenex.android.api.domain.pojo.response.ACNotificationListResponse
import com.ixdenex.android.api.retrofit.NotificationResult
import http.DeleteRequest
import http.GetRequest
import http.UrlParam
import retrofit2.Call

interface NotificationApi {

    @GetRequest("notifications/feed/")
    fun getFeed(): Call<ACNotificationListResponse>

    @GetRequest
    fun getFeedPage(@UrlParam url: String): Call<ACNotificationListResponse>

    /**
     * This uses the same path as getFeed, but as a DELETE request.
     */
    @DeleteRequest("notifications/feed/")
    fun clearFeed(): Call<Void>

    @GetRequest("notifications/feed/")
    fun getFeedResult(): Call<NotificationResult>

    @GetRequest
    fun getFeedResultPage(
        @UrlParam url: String
    ): Call<NotificationResult>

    @GetRequest
    fun getFeedResultNextPage(
        @UrlParam url: String
    ): Call<NotificationResult>
}
