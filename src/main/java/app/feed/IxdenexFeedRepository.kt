/*
 * Implements FeaturedApi on top of IxdenexFeedApi. Methods taking a BoundResponseHandler enqueue
 * the request at once, with ixdenexListCallback or featuredIxdenexListCallback adapting the
 * response for the handler. Methods returning a Call leave execution to the caller. Every url
 * argument passes through toHttps before the request is built.
 */
package app.feed

import com.ixdenex.android.api.domain.pojo.response.ACFeaturedIxdenexInfoListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMarketingAdsResponse
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import api.endpoints.FeaturedApi
import app.api.callbacks.featuredIxdenexListCallback
import app.api.callbacks.ixdenexListCallback
import app.api.callbacks.toHttps
import app.callback.BoundResponseHandler
import retrofit2.Call

class IxdenexFeedRepository(ixdenexFeedApi: IxdenexFeedApi) : FeaturedApi {
    private val api = ixdenexFeedApi

    override fun fetchFeaturedLomotifs(url: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        api.getIxdenexPageByUrl(url.toHttps()).enqueue(ixdenexListCallback(callback))
    }

    /**
     * Calls the external-feed endpoint with the featured-info response type, and a null type sends
     * no feed_name.
     */
    override fun listFeaturedInfo(type: String?): Call<ACFeaturedIxdenexInfoListResponse> = api.getExternalFeed(type)

    override fun fetchPromotedLomotifs(type: String?, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        // Hits the same endpoint as listFeaturedInfo, but the response is parsed as a plain
        // Ixdenex list.
        api.getFeedByType(type).enqueue(ixdenexListCallback(callback))
    }

    override fun fetchSponsoredLomotifs(url: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        api.getIxdenexListByUrl(url.toHttps()).enqueue(ixdenexListCallback(callback))
    }

    override fun listMarketingAds(): Call<ACMarketingAdsResponse> = api.getMarketingAds()

    override fun fetchTopLomotifs(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        // Requests the leaderboard feed.
        api.getLeaderboardFeed().enqueue(ixdenexListCallback(callback))
    }

    override fun fetchRecommendedLomotifs(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        // Requests the following feed.
        api.getFollowingFeed().enqueue(ixdenexListCallback(callback))
    }

    override fun fetchLomotifsByType(contextQuery: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        // These two use featuredIxdenexListCallback because their endpoints return
        // ACFeaturedIxdenexInfoListResponse. The rest return ACIxdenexListResponse and use
        // ixdenexListCallback.
        api.getFeedInfoByContext(contextQuery).enqueue(featuredIxdenexListCallback(callback))
    }

    /**
     * Unlike fetchFeaturedByCategory, this returns the Call without enqueuing it, so nothing is
     * sent until the caller runs it.
     */
    override fun loadFeaturedPage(url: String): Call<ACFeaturedIxdenexInfoListResponse> = api.getFeedInfoByUrl(url.toHttps())

    override fun fetchFeaturedByCategory(url: String, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        api.getFeedInfoPageByUrl(url.toHttps()).enqueue(featuredIxdenexListCallback(callback))
    }

    override fun fetchFeaturedByRegion(category: String?, callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>) {
        // Requests the remixes endpoint filtered by category, and a null category sends no filter.
        api.getRemixesByCategory(category).enqueue(ixdenexListCallback(callback))
    }
}
