/*
 * Declares requests for featured, promoted, sponsored, top and recommended video lists, and for
 * marketing ads. listFeaturedInfo, loadFeaturedPage and listMarketingAds return Retrofit Calls
 * that the caller must run. Every other method returns nothing and delivers a
 * LoadableItemList<IxdenexInfo> through its callback.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.response.ACFeaturedIxdenexInfoListResponse
import com.ixdenex.android.api.domain.pojo.response.ACMarketingAdsResponse
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import retrofit2.Call

interface FeaturedApi {

    fun fetchFeaturedLomotifs(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    /**
     * type is nullable. loadFeaturedPage takes a url and returns the same
     * ACFeaturedIxdenexInfoListResponse.
     */
    fun listFeaturedInfo(type: String?): Call<ACFeaturedIxdenexInfoListResponse>

    /**
     * region may be null, as it may also be in fetchFeaturedByRegion.
     */
    fun fetchPromotedLomotifs(
        region: String?,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchSponsoredLomotifs(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun listMarketingAds(): Call<ACMarketingAdsResponse>

    /**
     * fetchTopLomotifs and fetchRecommendedLomotifs take no argument other than the callback.
     */
    fun fetchTopLomotifs(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>)

    fun fetchRecommendedLomotifs(callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>)
	
    fun fetchLomotifsByType(
        contentType: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun loadFeaturedPage(url: String): Call<ACFeaturedIxdenexInfoListResponse>
    
    fun fetchFeaturedByCategory(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )
    
    fun fetchFeaturedByRegion(
        region: String?,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

}
