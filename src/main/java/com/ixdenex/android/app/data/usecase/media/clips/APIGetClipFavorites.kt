/*
 * Loads a user's favorite clips from the clips API one page at a time, on the IO dispatcher from
 * the DispatcherProvider. Both methods pick a first-page or next-page call from the
 * LoadListAction, await the Retrofit response, convert the body to AtomicClip items and store the
 * next-page URL. Both methods share that single field, so a REFRESH through either one resets the
 * cursor that a later MORE through either one follows. Network and parse failures become the app's
 * domain exceptions.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import api.endpoints.AtomicClipsApi
import api.client.HttpStatusCodes
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import app.data.clip.UserClipsSource
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetClipFavorites(
    private val api: AtomicClipsApi,
    private val dispatcherProvider: DispatcherProvider
) : UserClipsSource {
    /**
     * Cursor for the next page. It is null before the first successful load and after a page with
     * no next URL. While it is null, MORE returns an empty result without sending a request.
     */
    private var nextPageUrl: String? = null

    override suspend fun getClips(username: String, action: LoadListAction): List<AtomicClip> =
        withContext(dispatcherProvider.io()) {
            val call =
                when (action) {
                    LoadListAction.REFRESH -> api.fetchFavorites(username)
                    LoadListAction.MORE -> {
                        // With no stored cursor there is nothing more to fetch, so the coroutine
                        // returns an empty list early instead of failing.
                        val nextUrl = nextPageUrl ?: return@withContext emptyList()
                        api.fetchFavoritesNext(nextUrl)
                    }
                    else -> throw OperationInvalidException
                }
            // The try also covers exceptions thrown inside it, such as ResponseMissingException
            // and the mapped HTTP error. These reach the else branch below and are rethrown
            // unchanged.
            return@withContext try {
                val response = call.awaitResponse()
                if (response.isSuccessful) {
                    when (response.code()) {
                        HttpStatusCodes.created -> {}
                    }
                    val body = response.body() ?: throw ResponseMissingException
                    // Stored before mapping, so the next MORE call continues from this page. A
                    // null next value ends paging.
                    nextPageUrl = body.next
                    // A body with null results gives an empty list, not an error.
                    return@withContext body.results?.map { it.convert() }.orEmpty()
                } else {
                    throw mapErrorCode(response.code(), null) {
                        // Whether the request carried an auth header
                        response.raw().request.headers.names().contains("Authorization")
                    }
                }
            } catch (e: Throwable) {
                // Three kinds of connectivity failure become NoConnectionException, socket
                // timeouts become ConnectionTimeoutException and malformed JSON becomes
                // JsonFormatException. Anything else, including coroutine cancellation, propagates
                // as is.
                throw when (e) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
        }

    override suspend fun getClipsAndHasMore(
        username: String,
        action: LoadListAction
    ): Pair<List<AtomicClip>, Boolean> = withContext(dispatcherProvider.io()) {
        val call =
            when (action) {
                LoadListAction.REFRESH -> api.fetchFavorites(username)
                LoadListAction.MORE -> {
                    // With no cursor there are no further pages, so the result is an empty list
                    // with hasMore false, and no request is sent.
                    val nextUrl = nextPageUrl ?: return@withContext Pair<List<AtomicClip>, Boolean>(
                        emptyList(),
                        false
                    )
                    api.fetchFavoritesNext(nextUrl)
                }
                else -> throw OperationInvalidException
            }
        return@withContext try {
            val response = call.awaitResponse()
            if (response.isSuccessful) {
                when (response.code()) {
                    HttpStatusCodes.created -> {}
                }
                val body = response.body() ?: throw ResponseMissingException
                val list = body.convert()
                val paginatedURL = list.nextItemListUrl
                // For example, a page that carries a next link gives true, while a page with none
                // gives false and leaves the cursor null.
                val hasNext = !paginatedURL.isNullOrEmpty()
                nextPageUrl = list.nextItemListUrl
                Pair(list.items, hasNext)
            } else {
                throw mapErrorCode(response.code(), null) {
                    // Whether the request carried an auth header
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (e: Throwable) {
            throw when (e) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
    }
}
