/*
 * Adapts an injected FeedApi to the DiscoveryApi interface, with each method forwarding to one
 * FeedApi endpoint. Methods come in two kinds: those returning a Retrofit Call that the caller
 * must still execute or enqueue, and those taking a BoundResponseHandler, which enqueue the
 * request at once and hand the response to a nested BaseApiResponseCallback subclass built around
 * that handler. Each nested subclass only overrides convertBody. It turns an ACIxdenexListResponse
 * into a LoadableItemList of IxdenexInfo through convert(), or a JsonObject into its JSON text.
 * Methods taking a url pass it through ApiCallbacks.toHttps before the request is built, and the
 * class keeps no state beyond the API reference.
 */
package app.api

import api.endpoints.DiscoveryApi
import app.api.callbacks.ApiCallbacks
import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACChannelBanner
import com.ixdenex.android.api.domain.pojo.ACDiscoveryCategory
import com.ixdenex.android.api.domain.pojo.ACHashtag
import com.ixdenex.android.api.domain.pojo.response.ACDiscoveryCategoryListResponse
import com.ixdenex.android.api.domain.pojo.response.ACHashtagListResponse
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchTopListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSuggestedListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import retrofit2.Call

/**
 * The constructor parameter is typed FeedApi, so the names of the DiscoveryApi methods here do not
 * match the names of the FeedApi calls they forward to.
 */
class DiscoveryRepositoryImpl(private val discoveryApi: FeedApi) :
    DiscoveryApi {
    /**
     * Returns the Call unstarted, and no request is sent until the caller executes or enqueues it;
     * the same holds for every Call-returning method below.
     */
    override fun listChannelBanners(): Call<List<ACChannelBanner>> {
        return discoveryApi.getDiscoveryBanners()
    }

    override fun listCategoryPage(
        type: String,
        page: Int?
    ): Call<ACDiscoveryCategoryListResponse> {
        // page is forwarded unchanged, including null, so how a missing page is sent depends on
        // the FeedApi declaration.
        return discoveryApi.getDiscoveryCategories(type, page)
    }

    override fun listDiscoveryCategories(): Call<List<ACDiscoveryCategory>> {
        return discoveryApi.getFeaturedDiscoveryCategories()
    }

    /**
     * The three url loaders that follow share a response type but go to three different FeedApi
     * methods: page, feed and list by url.
     */
    override suspend fun loadIxdenexPageByUrl(url: String): Call<ACIxdenexListResponse> {
        return discoveryApi.fetchIxdenexPageByUrl(ApiCallbacks.toHttps(url))
    }

    override suspend fun loadIxdenexPage(url: String): Call<ACIxdenexListResponse> {
        return discoveryApi.fetchIxdenexFeedByUrl(ApiCallbacks.toHttps(url))
    }

    override suspend fun loadLomotifsPage(url: String): Call<ACIxdenexListResponse> {
        return discoveryApi.fetchIxdenexListByUrl(ApiCallbacks.toHttps(url))
    }

    override fun listHashtagsByUser(username: String?): Call<ACHashtagListResponse> {
        // A null username selects the endpoint that takes no user argument, and any non-null value
        // goes to the per-user endpoint.
        return if (username == null) discoveryApi.getFavoriteHashtags()
        else discoveryApi.getFavoriteHashtagsByUser(username)
    }

    override fun loadHashtagPage(url: String): Call<ACHashtagListResponse> {
        return discoveryApi.fetchHashtagListByUrl(ApiCallbacks.toHttps(url))
    }

    override fun listSuggested(): Call<ACSuggestedListResponse> {
        return discoveryApi.getSuggestedVideos()
    }

    override fun getHashtag(hashtag: String): Call<ACHashtag> {
        return discoveryApi.getHashtag(hashtag)
    }

    override fun searchTop(type: String, keyword: String): Call<ACSearchTopListResponse> {
        return discoveryApi.searchTop(type, keyword)
    }

    override fun loadSearchTopPage(url: String): Call<ACSearchTopListResponse> {
        return discoveryApi.fetchSearchTopByUrl(ApiCallbacks.toHttps(url))
    }

    override fun fetchPopularLomotifs(
        url: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // Returns nothing; the response is delivered to UrlIxdenexFeedCallback, which wraps
        // callback and converts the list body.
        discoveryApi.fetchIxdenexNextByUrl(ApiCallbacks.toHttps(url)).enqueue(UrlIxdenexFeedCallback(callback))
    }

    override suspend fun listTaggedLomotifs(hashtag: String): Call<ACIxdenexListResponse> {
        return discoveryApi.getHashtagLomotifs(hashtag)
    }

    override suspend fun listLomotifsByHashtag(hashtag: String): Call<ACIxdenexListResponse> {
        return discoveryApi.getTopHashtagLomotifs(hashtag)
    }

    override suspend fun listLomotifsById(id: String): Call<ACIxdenexListResponse> {
        return discoveryApi.getClipLomotifs(id)
    }

    override fun fetchTrendingLomotifs(
        url: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // Uses the same endpoint as loadLomotifsPage and fetchLatestLomotifs; only the wrapping
        // callback class differs, and those classes convert identically.
        discoveryApi.fetchIxdenexListByUrl(ApiCallbacks.toHttps(url)).enqueue(UrlIxdenexSearchCallback(callback))
    }

    override fun fetchFollowingLomotifs(
        clip_id: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // Hits the clip endpoint with clip_id, the same request listLomotifsById returns
        // unstarted.
        discoveryApi.getClipLomotifs(clip_id).enqueue(ClipIdIxdenexListCallback(callback))
    }

    override fun fetchNearbyLomotifs(
        id: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // Channel top lomotifs by id, the counterpart of fetchLomotifsByCategory, which asks for
        // channel recent lomotifs with the same kind of id.
        discoveryApi.getChannelTopLomotifs(id).enqueue(IxdenexIdFeedCallback(callback))
    }

    override fun fetchRecentLomotifs(
        hashtag: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // Same request as listTaggedLomotifs, but enqueued here instead of returned.
        discoveryApi.getHashtagLomotifs(hashtag).enqueue(HashtagIxdenexListCallback(callback))
    }

    override fun fetchSearchSuggestion(hashtag: String, callback: BoundResponseHandler<String>) {
        // Sends the favoriteHashtag request, and the JsonObject body reaches callback as its JSON
        // text.
        discoveryApi.favoriteHashtag(hashtag).enqueue(JsonBodyStringConverter(callback))
    }

    override fun searchHistory(hashtag: String, callback: BoundResponseHandler<String>) {
        // Sends the unfavoriteHashtag request, and the body reaches callback as a string through
        // the Alt converter.
        discoveryApi.unfavoriteHashtag(hashtag).enqueue(JsonBodyStringConverterAlt(callback))
    }

    override fun fetchLomotifsByCategory(
        id: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        discoveryApi.getChannelRecentLomotifs(id).enqueue(IxdenexIdListCallback(callback))
    }

    override fun fetchLomotifsByUser(
        hashtag: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // Same request as listLomotifsByHashtag, enqueued with its own callback class.
        discoveryApi.getTopHashtagLomotifs(hashtag).enqueue(HashtagFeedIxdenexCallback(callback))
    }

    override fun fetchLatestLomotifs(
        url: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // Same endpoint as fetchTrendingLomotifs; the two methods differ only in callback class
        // name.
        discoveryApi.fetchIxdenexListByUrl(ApiCallbacks.toHttps(url)).enqueue(UrlIxdenexListCallback(callback))
    }

    override fun fetchLomotifsByRegion(
        url: String,
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) {
        // The only handler-based method that uses fetchIxdenexPageByUrl.
        discoveryApi.fetchIxdenexPageByUrl(ApiCallbacks.toHttps(url)).enqueue(UrlIxdenexPageCallback(callback))
    }

    /**
     * Behaves the same as JsonBodyStringConverter: a null body yields null, and otherwise the
     * whole object is serialised by Gson's toString.
     */
    class JsonBodyStringConverterAlt(callback: BoundResponseHandler<String>) :
        BaseApiResponseCallback<JsonObject, String>(callback) {
        override fun convertBody(body: JsonObject?): String? {
            return body?.toString()
        }
    }

    class JsonBodyStringConverter(callback: BoundResponseHandler<String>) :
        BaseApiResponseCallback<JsonObject, String>(callback) {
        override fun convertBody(body: JsonObject?): String? {
            return body?.toString()
        }
    }

    /**
     * Like each list callback below, it maps a non-null body with convert() and lets a null body
     * yield null; the classes differ only in name and in the one fetch method that uses each. This
     * one serves fetchLomotifsByUser.
     */
    class HashtagFeedIxdenexCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<

        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Used only by fetchRecentLomotifs.
     */
    class HashtagIxdenexListCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<

        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Used only by fetchFollowingLomotifs.
     */
    class ClipIdIxdenexListCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<
        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Used only by fetchNearbyLomotifs.
     */
    class IxdenexIdFeedCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<
        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Used only by fetchLomotifsByCategory.
     */
    class IxdenexIdListCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<
        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Used only by fetchPopularLomotifs.
     */
    class UrlIxdenexFeedCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<

        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Used only by fetchTrendingLomotifs.
     */
    class UrlIxdenexSearchCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<

        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Used only by fetchLomotifsByRegion.
     */
    class UrlIxdenexPageCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<

        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }

    /**
     * Used only by fetchLatestLomotifs.
     */
    class UrlIxdenexListCallback(
        callback: BoundResponseHandler<LoadableItemList<IxdenexInfo>>
    ) : BaseApiResponseCallback<

        ACIxdenexListResponse?,
        LoadableItemList<IxdenexInfo>>(callback) {
        override fun convertBody(body: ACIxdenexListResponse?): LoadableItemList<IxdenexInfo>? {
            return body?.convert()
        }
    }
}
