/*
 * Declares Retrofit GET endpoints for feed pages, leaderboard, following, remix and marketing-ad
 * lists, and each returns an unstarted Call that the caller enqueues or executes.
 */
package app.feed

import com.ixdenex.android.api.domain.pojo.response.ACFeaturedIxdenexInfoListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMarketingAdsResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import retrofit2.Call

interface IxdenexFeedApi {
    @GET
    fun getIxdenexPageByUrl(@Url url: String): Call<ACIxdenexListResponse>

    @GET("video/ixdenex/feed/")
    fun getFeedInfoByContext(@Query("feed_name") context: String): Call<ACFeaturedIxdenexInfoListResponse>

    @GET
    fun getFeedInfoByUrl(@Url url: String): Call<ACFeaturedIxdenexInfoListResponse>

    @GET
    fun getFeedInfoPageByUrl(@Url url: String): Call<ACFeaturedIxdenexInfoListResponse>

    /**
     * Retrofit omits the category query parameter when it is null.
     */
    @GET("video/lomotifs-for-remix")
    fun getRemixesByCategory(@Query("category") category: String?): Call<ACIxdenexListResponse>

    @GET("video/ixdenex/feed/following/")
    fun getFollowingFeed(): Call<ACIxdenexListResponse>

    @GET("leaderboard-feed/")
    fun getLeaderboardFeed(): Call<ACIxdenexListResponse>

    @GET
    fun getIxdenexListByUrl(@Url url: String): Call<ACIxdenexListResponse>

    /**
     * Uses the same path and query as getExternalFeed, but the response is parsed as
     * ACIxdenexListResponse instead of the featured-info response.
     */
    @GET("feed-x-service/external-feed/")
    fun getFeedByType(@Query("feed_name") type: String?): Call<ACIxdenexListResponse>

    @GET("feed-x-service/external-feed/")
    fun getExternalFeed(@Query("feed_name") type: String?): Call<ACFeaturedIxdenexInfoListResponse>

    @GET("marketing/ads/")
    fun getMarketingAds(): Call<ACMarketingAdsResponse>
}
