/*
 * Loads pages of the user's Instagram media for a media bucket and returns each page with the URL
 * of the next one. A NEW or REFRESH load fetches the first page with the stored access token, and
 * a MORE load follows the saved `nextItemListUrl`. That field is the only state shared between
 * loads, so a MORE load only goes on from the page loaded last. Both fetch paths turn network
 * failures into domain errors, turn non-success HTTP codes into errors through `mapErrorCode`, and
 * throw `ResponseMissingException` when the body can't be turned into media.
 */
package com.ixdenex.android.app.data.usecase.media

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.instagram.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaBucket
import com.ixdenex.android.domain.entity.media.MediaBucketType
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.BucketMediaLoader
import com.ixdenex.android.domain.usecase.social.auth.LogoutAction
import dispatchers.DispatcherProvider
import instagram.InstagramTokenStore
import kotlinx.coroutines.withContext
import api.endpoints.InstagramMediaApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class GetInstagramMediaList(
    private val connectUserViaInstagram: LogoutAction,
    private val mediaApi: InstagramMediaApi,
    private val dispatcher: DispatcherProvider
) : BucketMediaLoader {

    /**
     * Paging cursor, replaced by every successful fetch; null before the first load and after a
     * page that gives no next URL.
     */
    private var nextItemListUrl: String? = null

    /**
     * Changes the given items in place and returns the same instances; a null list stays null, and
     * callers turn it into an empty list.
     */
    private fun prepareMediaList(items: List<Media>?): List<Media>? {
        val processedList = items?.map {
            it.supported = true
            it.source = Media.Source.SOCIAL_INSTAGRAM
            // Marks an item as selected when `ucc()` already holds a similar media item, so items
            // chosen earlier show as selected again.
            it.selected = ucc().containsSimilar(it)
            it.bucketName = MediaBucketType.Instagram.displayName
            it
        }
        return processedList
    }

    private fun isLoggedIn(): Boolean {
        // Checks only that a token is present; an expired token still counts as logged in here.
        return InstagramTokenStore.getInstance().accessToken != null
    }

    private suspend fun getMedia(): Pair<List<Media>, String?> {
        return withContext(dispatcher.io()) {
            // The token can be null here, because `loadMedia` calls `logOut` when no token is
            // stored but still goes on to this request.
            val call = mediaApi.fetchInstagramMedia(InstagramTokenStore.getInstance().accessToken)
            // Only failures of the request itself are mapped to domain errors
            val result = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Transport and parsing failures become domain errors, for example
                // `UnknownHostException` becomes `NoConnectionException`; any other throwable is
                // rethrown unchanged.
                throw when (e) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            // For a non-2xx response, `mapErrorCode` gets the status code and a lambda that
            // reports whether the sent request carried an Authorization header.
            if (!result.isSuccessful) {
                throw mapErrorCode(result.code(), 
                    null,
                    hasAuthorizationInRequest = { result.raw().request.headers.names().contains("Authorization") }
                )
            }
            val body = result.body()
            if (body != null) {
                val media = body.convert()
                if (media != null) {
                    // The cursor is saved before returning so that the next MORE load goes on from
                    // this page; a null value means this was the last page.
                    nextItemListUrl = media.nextItemListUrl
                    val items = prepareMediaList(media.items)
                    return@withContext items.orEmpty() to nextItemListUrl
                }
            }
            // Reached when the body is null or `convert()` returns null.
            throw ResponseMissingException
        }
    }

    private suspend fun getMoreMediaNew(): Pair<List<Media>, String?> {
        return withContext(dispatcher.io()) {
            // Calls `logOut` when there is no token but does not stop; the request still runs with
            // the saved URL.
            if (!isLoggedIn()) {
                connectUserViaInstagram.logOut()
            }

            // With no cursor (before the first load or after the last page), returns an empty page
            // and a null next URL without a request.
            val next = nextItemListUrl ?: return@withContext emptyList<Media>() to null
            val call = mediaApi.fetchInstagramMediaByUrl(next)
            // Only failures of the request itself are mapped to domain errors
            val result = try {
                call.awaitResponse()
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
            if (!result.isSuccessful) {
                throw mapErrorCode(result.code(), 
                    null,
                    hasAuthorizationInRequest = { result.raw().request.headers.names().contains("Authorization") }
                )
            }
            val body = result.body()
            if (body != null) {
                val media = body.convert()
                if (media != null) {
                    nextItemListUrl = media.nextItemListUrl
                    val items = prepareMediaList(media.items)
                    return@withContext items.orEmpty() to nextItemListUrl
                }
            }
            throw ResponseMissingException
        }
    }

    private suspend fun loadMedia(): Pair<List<Media>, String?> {
        return withContext(dispatcher.io()) {
            if (!isLoggedIn()) {
                connectUserViaInstagram.logOut()
            }
            getMedia()
        }
    }

    private suspend fun loadMoreMedia(): Pair<List<Media>, String?> {
        return withContext(dispatcher.io()) {
            getMoreMediaNew()
        }
    }

    override suspend fun loadBucketMedia(bucket: MediaBucket, type: LoadListAction): Pair<List<Media>, String?> {
        return withContext(dispatcher.io()) {
            // Only the Instagram bucket id is accepted; any other bucket throws
            // `OperationInvalidException`.
            if (bucket?.id != MediaBucketType.Instagram.id) {
                throw OperationInvalidException
            }

            // NEW and REFRESH both restart from the first page and overwrite the cursor; MORE
            // follows it. The returned pair is the items of this page and the next URL.
            when(type) {
                LoadListAction.NEW,
                LoadListAction.REFRESH -> {
                    loadMedia()
                }
                LoadListAction.MORE -> {
                    loadMoreMedia()
                }
            }
        }
    }
}
