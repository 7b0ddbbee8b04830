/*
 * Declares Retrofit calls on the notifications feed: a fixed-path GET, a DELETE, and @Url GETs
 * that fetch any page link, decoded into ACNotificationListResponse or NotificationResult.
 */
package notification

import com.ixdenex.android.api.domain.pojo.response.ACNotificationListResponse
import com.ixdenex.android.api.retrofit.NotificationResult
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Url
import retrofit2.Call

interface NotificationApi {

    @GET("notifications/feed/")
    fun getFeed(): Call<ACNotificationListResponse>

    @GET
    fun getFeedPage(@Url url: String): Call<ACNotificationListResponse>

    @DELETE("notifications/feed/")
    fun clearFeed(): Call<Void>

    @GET("notifications/feed/")
    fun getFeedResult(): Call<NotificationResult>

    @GET
    fun getFeedResultPage(
        @Url url: String
    ): Call<NotificationResult>

    @GET
    fun getFeedResultNextPage(
        @Url url: String
    ): Call<NotificationResult>
}
