package app.feed

import com.ixdenex.android.api.domain.pojo.response.ACFeaturedIxdenexInfoListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMarketingAdsResponse
import nt.f_2
import nt.t_2
import nt.y_2
import retrofit2.Call

interface IxdenexFeedApi {
    @f_2
    fun getIxdenexPageByUrl(@y_2 url: String): Call<ACIxdenexListResponse>

    @f_2("video/ixdenex/feed/")
    fun getFeedInfoByContext(@t_2("feed_name") context: String): Call<ACFeaturedIxdenexInfoListResponse>

    /**
     * getFeedInfoByUrl and getFeedInfoPageByUrl have identical signatures and response types. The
     * repository reaches them from different entry points.
     */
    @f_2
    fun getFeedInfoByUrl(@y_2 url: String): Call<ACFeaturedIxdenexInfoListResponse>

    @f_2
    fun getFeedInfoPageByUrl(@y_2 url: String): Call<ACFeaturedIxdenexInfoListResponse>

    @f_2("video/lomotifs-for-remix")
    fun getRemixesByCategory(@t_2("category") category: String?): Call<ACIxdenexListResponse>

    @f_2("video/ixdenex/feed/following/")
    fun getFollowingFeed(): Call<ACIxdenexListResponse>

    @f_2("leaderboard-feed/")
    fun getLeaderboardFeed(): Call<ACIxdenexListResponse>

    @f_2
    fun getIxdenexListByUrl(@y_2 url: String): Call<ACIxdenexListResponse>

    /**
     * This uses the same path and feed_name query as getExternalFeed. Only the parsed response
     * type differs, so change both together.
     */
    @f_2("feed-x-service/external-feed/")
    fun getFeedByType(@t_2("feed_name") type: String?): Call<ACIxdenexListResponse>

    @f_2("feed-x-service/external-feed/")
    fun getExternalFeed(@t_2("feed_name") type: String?): Call<ACFeaturedIxdenexInfoListResponse>

    @f_2("marketing/ads/")
    fun getMarketingAds(): Call<ACMarketingAdsResponse>
}
