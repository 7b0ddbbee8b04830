/*
 * Produces one page of featured feed items and the URL of the page after it, taken from preloaded
 * data or from a suspended Retrofit call chosen by the load action. Transport and parsing
 * exceptions become domain errors, and non-success statuses go through mapErrorCode. A successful
 * body has its images queued for preloading. The shared APIGetIxdenexList carries the paging
 * cursor between calls, so a MORE load relies on an earlier call having stored nextPageUrl.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.FeedPreloadedData
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import network.ResponseTracker
import retrofit2.awaitResponse

/**
 * Loads one page of the featured feed for the given action. It returns the items with the
 * next-page URL and leaves ixdenexList.nextPageUrl equal to the URL returned.
 */
class FeedLoadOperation(
    private val preloadedData: FeedPreloadedData?,
    private val ixdenexList: APIGetIxdenexList,
    private val action: LoadListAction
) {
    suspend operator fun invoke(): Pair<List<IxdenexInfo>, String?> {
        // A non-empty preloaded list skips the network and its overridePageUrl becomes the cursor;
        // a null or empty list falls through to a real request.
        if (!preloadedData?.preloadedList.isNullOrEmpty()) {
            ixdenexList.nextPageUrl = preloadedData!!.overridePageUrl
            return preloadedData.preloadedList to preloadedData.overridePageUrl
        }
        // Only network failures of the request itself are mapped to domain errors
        val response = try {
            when (action) {
                LoadListAction.REFRESH -> {
                    ixdenexList.feedApi.listFeaturedInfo(null).awaitResponse()
                }
                LoadListAction.MORE -> {
                    val next = ixdenexList.nextPageUrl
                    // MORE needs nextPageUrl from an earlier load; when it is null the !! throws a
                    // NullPointerException, which the catch below rethrows unchanged.
                    ixdenexList.feedApi.loadFeaturedPage(next!!).awaitResponse()
                }
                else -> return Pair(emptyList(), null)
            }
        } catch (throwable: Throwable) {
            throw when (throwable) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> throwable
            }
        }
        if (!response.isSuccessful) {
            // The lambda lets mapErrorCode ask whether the failed request carried an Authorization
            // header.
            throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
        }
        response.code()
        ResponseTracker.onSuccessfulResponse()

        response.body()?.let {
            val feed = it.convert()
            val preloaded = arrayListOf<String>()
            // Each item adds its preview URL if it has one, else its thumbnail URL, else an empty
            // string, so an item with a null previewUrl and thumbnail "a.jpg" adds "a.jpg".
            feed.items.forEach { lomo ->
                preloaded.add(
                    if (lomo.previewUrl.isNullOrEmpty()) lomo.thumbnailUrl.orEmpty() else lomo.previewUrl!!
                )
            }
            ixdenexList.thumbnailCacher.preloadImages(preloaded)
            // The cursor is overwritten even with null, so after the last page the next MORE has
            // no URL to load.
            ixdenexList.nextPageUrl = feed.nextItemListUrl
            return feed.items to ixdenexList.nextPageUrl
        } ?: throw ResponseMissingException
    }
}
