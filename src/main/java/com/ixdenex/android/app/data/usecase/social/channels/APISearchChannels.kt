/*
 * Searches channels in four scopes (all channels, one ixdenex id, a user's channels, a user's
 * shareable channels), one page at a time, in two styles. The suspend execute awaits a Retrofit
 * Call on the provider's default dispatcher and returns the page together with a has-more flag.
 * The callback execute starts an asynchronous API call, and one of the response handler classes
 * reports the result. Both styles share the nextUrl cursor: REFRESH fetches the first page, and
 * MORE follows the cursor left by the last successful response of either style. A REFRESH is
 * therefore needed before MORE can fetch anything.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.ACSearchChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.ACUGChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.toChannelList
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels
import dispatchers.DispatcherProvider
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import api.endpoints.ChannelApi
import network.ResponseTracker
import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext

/**
 * Passing a different DispatcherProvider changes the context in which the suspend handlers run.
 */
class APISearchChannels(
    private val api: ChannelApi,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : SearchChannels {
    /**
     * Next-page URL from the most recent successful response. It is null before any response or
     * when none was sent. All four request types share this one cursor, so MORE follows whichever
     * response set it last, whatever its type. It is internal so the handler classes can write it
     * when their responses arrive.
     */
    internal var nextUrl: String? = null

    /**
     * Suspend path for ALL_CHANNELS. It picks the Call for the action, awaits it, turns transport
     * failures into domain exceptions, and on success updates nextUrl and returns the converted
     * channels with a has-more flag. Any action other than REFRESH or MORE throws
     * OperationInvalidException.
     */
    private suspend fun handleAllChannelsRequest(
        keyword: String,
        orderBy: String?,
        action: LoadListAction
    ): Pair<List<UGChannel>, Boolean> = withContext(dispatcher.defaultDispatcher()) {
        // The Call is only built here and is not run yet. MORE ignores keyword and orderBy and
        // requests only the cursor URL.
        val offlineResponseRequest: Call<ACSearchChannelListResponse> = when (action) {
            LoadListAction.REFRESH -> {
                api.searchAllChannelsCall(keyword, orderBy)
            }
            LoadListAction.MORE -> {
                // This is copied into a local because a mutable property cannot be smart-cast to
                // non-null. With no cursor, the block returns (empty list, false) without a
                // network call.
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.loadMoreAllChannelsCall(nextUrl)
                } else return@withContext emptyList<UGChannel>() to false
            }
            else -> throw OperationInvalidException
        }
        val response: Response<ACSearchChannelListResponse> = try {
            offlineResponseRequest.awaitResponse()
        } catch (t: Throwable) {
            // Every Throwable is translated. Refused connections, unknown hosts and
            // NoConnectivityException become NoConnectionException, socket timeouts become
            // ConnectionTimeoutException, and malformed JSON becomes JsonFormatException. Anything
            // else, including coroutine cancellation, is rethrown unchanged.
            throw when (t) {
                is NoConnectivityException -> NoConnectionException
                is ConnectException -> NoConnectionException
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> t
            }
        }
        if (response.isSuccessful) {
            // This runs only for 2xx responses and before the body is checked, so a 2xx with no
            // body is still recorded as successful.
            ResponseTracker.onSuccessfulResponse()
            // A 2xx with no body throws ResponseMissingException and leaves nextUrl as it was.
            val data = response.body() ?: throw ResponseMissingException
            // The cursor is replaced before conversion. For example, next = null clears it, so the
            // pair's second value is false and a later MORE returns (empty list, false).
            nextUrl = data.next
            // The search response is first mapped with toChannelList. A null channel list gives an
            // empty page rather than an error.
            val list = data.toChannelList().channels?.convert() ?: emptyList()
            list to !nextUrl.isNullOrEmpty()
        } else {
            // For a non-2xx response, this throws the exception that mapErrorCode builds from the
            // status code. The lambda tells it whether the sent request carried an Authorization
            // header.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    /**
     * Callback path for ALL_CHANNELS. It reports onStart with the trimmed keyword and then starts
     * the asynchronous request. The outcome arrives through AllChannelsRefreshCallback or
     * AllChannelsMoreCallback, which set nextUrl. MORE with a null cursor makes no request, so
     * only onStart fires. Any other action gets onError right after onStart.
     */
    private fun requestAllChannels(
        keyword: String,
        orderBy: String?,
        action: LoadListAction,
        callback: SearchChannels.SearchChannelsCallback
    ) {
        // Trimming is repeated here, which leaves a keyword already trimmed by execute unchanged.
        // The handler receives this same kw, so onStart and the result report the same keyword.
        val kw = keyword.trim()
        callback.onStart(kw)
        when (action) {
            LoadListAction.REFRESH -> {
                api.searchAllChannels(
                    kw,
                    orderBy,
                    AllChannelsRefreshCallback(callback, this, kw)
                )
            }
            LoadListAction.MORE -> {
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.loadMoreAllChannels(
                        nextUrl,
                        AllChannelsMoreCallback(callback, this, kw)
                    )
                }
            }
            else -> {
                callback.onError(kw, OperationInvalidException)
            }
        }
    }

    /**
     * Same flow as handleAllChannelsRequest, scoped to one ixdenex id. When called from execute, a
     * null id arrives here as an empty string.
     */
    private suspend fun handleIxdenexChannelsRequest(
        ixdenexId: String,
        keyword: String,
        action: LoadListAction
    ): Pair<List<UGChannel>, Boolean> = withContext(dispatcher.defaultDispatcher()) {
        val offlineResponseRequest: Call<ACUGChannelListResponse> = when (action) {
            LoadListAction.REFRESH -> {
                api.searchIxdenexChannelsCall(ixdenexId, keyword)
            }
            LoadListAction.MORE -> {
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.loadMoreIxdenexChannelsCall(nextUrl)
                } else return@withContext emptyList<UGChannel>() to false
            }
            else -> throw OperationInvalidException
        }
        val response: Response<ACUGChannelListResponse> = try {
            offlineResponseRequest.awaitResponse()
        } catch (t: Throwable) {
            // Same exception translation as the all-channels path.
            throw when (t) {
                is NoConnectivityException -> NoConnectionException
                is ConnectException -> NoConnectionException
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> t
            }
        }
        if (response.isSuccessful) {
            ResponseTracker.onSuccessfulResponse()
            val data = response.body() ?: throw ResponseMissingException
            nextUrl = data.next
            // Here the channels in the body are converted directly. A missing list still gives an
            // empty page, and the has-more flag depends only on next.
            val list = data.channels?.convert() ?: emptyList()
            list to !nextUrl.isNullOrEmpty()
        } else {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    /**
     * Callback counterpart of handleIxdenexChannelsRequest. It has the same no-cursor behaviour:
     * only onStart fires.
     */
    private fun requestIxdenexChannels(
        ixdenexId: String,
        keyword: String,
        action: LoadListAction,
        callback: SearchChannels.SearchChannelsCallback
    ) {
        val kw = keyword.trim()
        callback.onStart(kw)
        when (action) {
            LoadListAction.REFRESH -> {
                // The handler receives this instance so that it can write nextUrl when the
                // response arrives.
                api.searchIxdenexChannels(ixdenexId, kw, IxdenexChannelsRefreshCallback(callback, this, kw))
            }
            LoadListAction.MORE -> {
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.loadMoreIxdenexChannels(nextUrl, IxdenexChannelsMoreCallback(callback, this, kw))
                }
            }
            else -> {
                callback.onError(kw, OperationInvalidException)
            }
        }
    }

    /**
     * User scope. REFRESH searches keyword within userId, while MORE ignores both and follows
     * nextUrl, so that page belongs to whatever query last set the cursor.
     */
    private suspend fun handleUserChannelsRequest(
        keyword: String,
        userId: String,
        action: LoadListAction
    ): Pair<List<UGChannel>, Boolean> = withContext(dispatcher.defaultDispatcher()) {
        val offlineResponseRequest: Call<ACUGChannelListResponse> = when (action) {
            LoadListAction.REFRESH -> {
                api.searchUserChannelsCall(keyword, userId)
            }
            LoadListAction.MORE -> {
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.loadMoreUserChannelsCall(nextUrl)
                } else return@withContext emptyList<UGChannel>() to false
            }
            else -> throw OperationInvalidException
        }
        val response: Response<ACUGChannelListResponse> = try {
            offlineResponseRequest.awaitResponse()
        } catch (t: Throwable) {
            throw when (t) {
                is NoConnectivityException -> NoConnectionException
                is ConnectException -> NoConnectionException
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> t
            }
        }
        if (response.isSuccessful) {
            ResponseTracker.onSuccessfulResponse()
            val data = response.body() ?: throw ResponseMissingException
            nextUrl = data.next
            val list = data.channels?.convert() ?: emptyList()
            // The second value is true only when next is both non-null and non-empty.
            list to !nextUrl.isNullOrEmpty()
        } else {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    /**
     * Callback counterpart of handleUserChannelsRequest. MORE without a cursor fires only onStart,
     * and an unsupported action gets OperationInvalidException through onError.
     */
    private fun requestUserChannels(
        keyword: String,
        userId: String,
        action: LoadListAction,
        callback: SearchChannels.SearchChannelsCallback
    ) {
        val kw = keyword.trim()
        callback.onStart(kw)
        when (action) {
            LoadListAction.REFRESH -> {
                api.searchUserChannels(kw, userId, UserChannelsRefreshCallback(callback, this, kw))
            }
            LoadListAction.MORE -> {
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.loadMoreUserChannels(nextUrl, UserChannelsMoreCallback(callback, this, kw))
                }
            }
            else -> {
                callback.onError(kw, OperationInvalidException)
            }
        }
    }

    /**
     * A null ixdenexId is passed through to the endpoint unchanged.
     */
    private suspend fun handleUserShareableChannelsRequest(
        keyword: String,
        userId: String,
        ixdenexId: String?,
        action: LoadListAction
    ): Pair<List<UGChannel>, Boolean> = withContext(dispatcher.defaultDispatcher()) {
        // Only REFRESH uses ixdenexId. MORE pages purely by nextUrl.
        val offlineResponseRequest: Call<ACUGChannelListResponse> = when (action) {
            LoadListAction.REFRESH -> {
                api.searchUserShareableChannelsCall(keyword, userId, ixdenexId)
            }
            LoadListAction.MORE -> {
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.loadMoreUserShareableChannelsCall(nextUrl)
                } else return@withContext emptyList<UGChannel>() to false
            }
            else -> throw OperationInvalidException
        }
        val response: Response<ACUGChannelListResponse> = try {
            offlineResponseRequest.awaitResponse()
        } catch (t: Throwable) {
            throw when (t) {
                is NoConnectivityException -> NoConnectionException
                is ConnectException -> NoConnectionException
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> t
            }
        }
        if (response.isSuccessful) {
            ResponseTracker.onSuccessfulResponse()
            val data = response.body() ?: throw ResponseMissingException
            nextUrl = data.next
            val list = data.channels?.convert() ?: emptyList()
            list to !nextUrl.isNullOrEmpty()
        } else {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    /**
     * Callback counterpart of handleUserShareableChannelsRequest. ixdenexId may be null here too.
     */
    private fun requestUserShareableChannels(
        keyword: String,
        userId: String,
        ixdenexId: String?,
        action: LoadListAction,
        callback: SearchChannels.SearchChannelsCallback
    ) {
        val kw = keyword.trim()
        callback.onStart(kw)
        when (action) {
            LoadListAction.REFRESH -> {
                // UserShareableChannelsRefreshCallback receives the response and stores its next
                // URL into nextUrl.
                api.searchUserShareableChannels(kw, userId, ixdenexId, UserShareableChannelsRefreshCallback(callback, this, kw))
            }
            LoadListAction.MORE -> {
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.loadMoreUserShareableChannels(nextUrl, UserShareableChannelsMoreCallback(callback, this, kw))
                }
            }
            else -> {
                callback.onError(kw, OperationInvalidException)
            }
        }
    }

    /**
     * Dispatches on type to the matching callback request method. The result arrives later through
     * callback and is not returned. Only ALL_CHANNELS uses orderBy, only the shareable and ixdenex
     * scopes use ixdenexId, and ALL_CHANNELS and IXDENEX_CHANNELS ignore userId.
     */
    override fun execute(
        userId: String,
        ixdenexId: String?,
        keyword: String,
        orderBy: String?,
        type: SearchChannels.RequestType,
        action: LoadListAction,
        callback: SearchChannels.SearchChannelsCallback
    ) {
        val kw = keyword.trim()
        when (type) {
            SearchChannels.RequestType.USER_CHANNELS -> {
                requestUserChannels(kw, userId, action, callback)
            }
            SearchChannels.RequestType.USER_SHAREABLE_CHANNELS -> {
                requestUserShareableChannels(kw, userId, ixdenexId, action, callback)
            }
            SearchChannels.RequestType.ALL_CHANNELS -> {
                requestAllChannels(kw, orderBy, action, callback)
            }
            SearchChannels.RequestType.IXDENEX_CHANNELS -> {
                // The request method takes a non-null id, so a null ixdenexId is sent as an empty
                // string.
                requestIxdenexChannels(ixdenexId ?: "", kw, action, callback)
            }
        }
    }

    /**
     * Suspend counterpart of the callback execute. It returns the channels and whether nextUrl
     * holds a further page, or it throws the domain exceptions raised by the handlers.
     */
    override suspend fun execute(
        userId: String,
        ixdenexId: String?,
        keyword: String,
        orderBy: String?,
        type: SearchChannels.RequestType,
        action: LoadListAction
    ): Pair<List<UGChannel>, Boolean> {
        val kw = keyword.trim()
        // This when is used as an expression with no else branch, so the compiler requires a
        // branch for every RequestType.
        return when (type) {
            SearchChannels.RequestType.USER_CHANNELS -> {
                handleUserChannelsRequest(kw, userId, action)
            }
            SearchChannels.RequestType.USER_SHAREABLE_CHANNELS -> {
                handleUserShareableChannelsRequest(kw, userId, ixdenexId, action)
            }
            SearchChannels.RequestType.ALL_CHANNELS -> {
                handleAllChannelsRequest(kw, orderBy, action)
            }
            SearchChannels.RequestType.IXDENEX_CHANNELS -> {
                // A null ixdenexId becomes an empty string, as in the callback execute.
                handleIxdenexChannelsRequest(ixdenexId ?: "", kw, action)
            }
        }
    }
}
