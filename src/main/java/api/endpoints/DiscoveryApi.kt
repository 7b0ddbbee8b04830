/*
 * Declares search, discovery, hashtag and video-list requests. The suspend methods must be called
 * from a coroutine, yet they still return a Call that the caller then has to execute. The callback
 * methods return nothing and deliver either a LoadableItemList<IxdenexInfo> or a String through
 * the handler. Several id or keyword requests have a url-taking counterpart that returns the same
 * response type.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.ACChannelBanner
import com.ixdenex.android.api.domain.pojo.ACDiscoveryCategory
import com.ixdenex.android.api.domain.pojo.ACHashtag
import com.ixdenex.android.api.domain.pojo.response.ACDiscoveryCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACHashtagListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchTopListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSuggestedListResponse
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import retrofit2.Call

interface DiscoveryApi {
    /**
     * searchTop and loadSearchTopPage both return ACSearchTopListResponse. The second takes a url
     * instead of a type and a keyword.
     */
    fun searchTop(type: String, keyword: String): Call<ACSearchTopListResponse>

    /**
     * Returns a plain List rather than a list-response wrapper, and this interface has no
     * url-taking loader for it.
     */
    fun listDiscoveryCategories(): Call<List<ACDiscoveryCategory>>

    fun loadSearchTopPage(url: String): Call<ACSearchTopListResponse>

    /**
     * Pages by a nullable page number, unlike the url-taking loaders elsewhere in this interface.
     */
    fun listCategoryPage(type: String, page: Int?): Call<ACDiscoveryCategoryListResponse>

    /**
     * username is nullable. loadHashtagPage takes a url and returns the same
     * ACHashtagListResponse.
     */
    fun listHashtagsByUser(username: String?): Call<ACHashtagListResponse>

    fun loadHashtagPage(url: String): Call<ACHashtagListResponse>

    fun listSuggested(): Call<ACSuggestedListResponse>

    fun listChannelBanners(): Call<List<ACChannelBanner>>

    fun getHashtag(hashtag: String): Call<ACHashtag>

    /**
     * Although it is suspend, it still returns a Call. The caller must execute that Call to get an
     * ACIxdenexListResponse.
     */
    suspend fun loadIxdenexPage(url: String): Call<ACIxdenexListResponse>

    /**
     * listLomotifsById, listLomotifsByHashtag and listTaggedLomotifs all return
     * ACIxdenexListResponse. The url-taking loaders loadIxdenexPage, loadIxdenexPageByUrl and
     * loadLomotifsPage return the same type.
     */
    suspend fun listLomotifsById(id: String): Call<ACIxdenexListResponse>

    /**
     * The fetch methods return nothing and pass their lists through the callback. Some take a page
     * url, and others take an id or a hashtag.
     */
    fun fetchTrendingLomotifs(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchRecentLomotifs(
        hashtag: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    suspend fun listLomotifsByHashtag(hashtag: String): Call<ACIxdenexListResponse>

    /**
     * The suggestion arrives as a single String through the handler, the same result type that
     * searchHistory uses.
     */
    fun fetchSearchSuggestion(
        searchKeyword: String,
        handler: BoundResponseHandler<String>
    )

    suspend fun loadIxdenexPageByUrl(url: String): Call<ACIxdenexListResponse>

    fun fetchPopularLomotifs(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchFollowingLomotifs(
        hashtag: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    /**
     * Takes an ixdenexId, while the neighbouring fetch methods take a page url or a hashtag.
     */
    fun fetchNearbyLomotifs(
        ixdenexId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    suspend fun listTaggedLomotifs(hashtag: String): Call<ACIxdenexListResponse>

    fun fetchLatestLomotifs(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    suspend fun loadLomotifsPage(url: String): Call<ACIxdenexListResponse>

    /**
     * Takes a hashtag and answers with a String through the handler.
     */
    fun searchHistory(hashtag: String, handler: BoundResponseHandler<String>)

    fun fetchLomotifsByCategory(
        categoryId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchLomotifsByUser(
        userId: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )

    fun fetchLomotifsByRegion(
        pageUrl: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    )
}
