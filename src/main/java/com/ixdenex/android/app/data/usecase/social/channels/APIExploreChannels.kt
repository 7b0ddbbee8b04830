/*
 * Loads lists of explore channels and keeps track of where the next page starts. It works in two
 * ways. In the callback way, execute picks an API call and hands it one of four nested handlers,
 * which report to a ChannelListCallback. In the coroutine way, executeCoroutine awaits a Retrofit
 * response and parses it with refreshResult or moreResult. Both ways share nextPageUrl: each
 * successful load writes it, and a MORE request can only go ahead after an earlier load left it
 * non-null, so a refresh has to come first.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.response.ACUGChannelListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.data.util.logError
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelListUseCase
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import retrofit2.Response
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * One instance holds the paging state, so REFRESH and the MORE calls that follow it must go
 * through the same instance.
 */
class APIExploreChannels(
    private val api: ChannelApi,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider,
) : ChannelListUseCase {
    /**
     * URL of the next page from the most recent successful load. It is null before any load and
     * whenever the server returned no next link. The nested handlers and both parsers write it;
     * the MORE branches read it.
     */
    private var nextPageUrl: String? = null

    override fun execute(
        category: String?,
        subcategory: String?,
        action: LoadListAction,
        callback: ChannelListUseCase.ChannelListCallback
    ) {
        // onStart fires before any branching, so an action that is not allowed still produces
        // onStart followed by onError.
        callback.onStart()
        when (action) {
            // Whether subcategory is present decides the endpoint and the handler; category is
            // passed on unchanged and may be null.
            LoadListAction.REFRESH -> if (subcategory == null) {
                api.getExploreChannels(category, RefreshCallback(callback, this))
            } else {
                logError("APIExploreChannels -> $category && $subcategory")
                api.getExploreChannelsBySubcategory(category, subcategory, RefreshWithCategoryCallback(callback, this))
            }

            LoadListAction.MORE -> {
                // Copied into a local so the null check smart-casts; a mutable property cannot be
                // smart-cast.
                val next = nextPageUrl
                if (next != null) {
                    if (subcategory == null) {
                        // MORE ignores category and follows the stored URL; subcategory only
                        // decides which endpoint and handler are used.
                        api.getMoreExploreChannels(next, LoadMoreCallback(callback, this))
                    } else {
                        api.getMoreExploreChannelsBySubcategory(next, LoadMoreWithCategoryCallback(callback, this))
                    }
                } else {
                    // With no stored next page, for example before any refresh or after the last
                    // page, no request is made and the callback gets
                    // OperationInvalidException.code.
                    callback.onError(OperationInvalidException.code)
                }
            }

            else -> callback.onError(OperationInvalidException.code)
        }
    }

    /**
     * Returns the loaded channels and a flag that says whether more can be loaded. Network
     * failures come out as domain exceptions rather than as error codes.
     */
    override suspend fun executeCoroutine(
        categorySlug: String?,
        action: LoadListAction,
        fromSpecificCategories: Boolean
    ): Pair<List<UGChannel>, Boolean> {
        return try {
            if (categorySlug == null) {
                // A null slug ignores action, so even MORE refetches the default category and
                // resets nextPageUrl.
                val response = api.getDefaultCategoryChannels().awaitResponse()
                refreshResult(response, fromSpecificCategories)
            } else {
                when (action) {
                    LoadListAction.REFRESH -> {
                        val response = api.getCategoryChannels(categorySlug).awaitResponse()
                        refreshResult(response, fromSpecificCategories)
                    }
                    LoadListAction.MORE -> {
                        // Follows the stored URL whichever path stored it; if nothing is stored,
                        // the result is an empty list and false with no request made.
                        nextPageUrl?.let { next ->
                            val response = api.getMoreCategoryChannels(next).awaitResponse()
                            moreResult(response)
                        } ?: run {
                            Pair(emptyList(), false)
                        }
                    }
                    else -> {
                        // Actions other than REFRESH and MORE give an empty result rather than an
                        // error, unlike execute.
                        Pair(emptyList(), false)
                    }
                }
            }
        } catch (e: Throwable) {
            // Connectivity failures become NoConnectionException, timeouts become
            // ConnectionTimeoutException, and malformed JSON becomes JsonFormatException.
            // Everything else is rethrown unchanged, including the parsers' own exceptions and
            // coroutine cancellation.
            when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw e
            }
        }
    }

    // Internal parsers

    @Throws(Throwable::class)
    private fun refreshResult(response: Response<ACUGChannelListResponse>, fromSpecificCategories: Boolean): Pair<List<UGChannel>, Boolean> {
        when {
            response.isSuccessful -> {
                val code = response.code()
                // success
                if (code == HttpStatusCodes.created) {
                    // created
                } else {
                    // ok
                }
                // A successful response with a null body throws ResponseMissingException.
                // Otherwise the converted next link is stored before any trimming is done.
                return response.body()?.let { body ->
                    val loadable = body.convert()
                    nextPageUrl = loadable.nextItemListUrl
                    if (fromSpecificCategories) {
                        // For specific categories, more is available only when the server sent a
                        // next link.
                        val hasMore = loadable.nextItemListUrl != null
                        return Pair(loadable.items, hasMore)
                    } else {
                        // Take 8 only from the list
                        val hasMore = loadable.items.isNotEmpty() && loadable.items.count() > 8
                        return when {
                            loadable.items.count() > 8 -> {
                                Pair(loadable.items.take(8), hasMore)
                            }
                            else -> {
                                Pair(loadable.items, hasMore)
                            }
                        }
                    }
                } ?: throw ResponseMissingException
            }
            else -> {
                // error codes
                throw mapErrorCode(response.code(), null) {
                    // The lambda handed to mapErrorCode tells whether the failed request carried
                    // an Authorization header.
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }

    /**
     * Parses a following page: no cap on the list, and the flag comes from whether the server sent
     * another next link, which is also stored for the next MORE.
     */
    @Throws(Throwable::class)
    private fun moreResult(response: Response<ACUGChannelListResponse>): Pair<List<UGChannel>, Boolean> {
        when {
            response.isSuccessful -> {
                val code = response.code()
                // success
                if (code == HttpStatusCodes.created) {
                    // created
                } else {
                    // ok
                }
                return response.body()?.let { body ->
                    val loadable = body.convert()
                    nextPageUrl = loadable.nextItemListUrl
                    val hasMore = loadable.nextItemListUrl != null
                    return Pair(loadable.items, hasMore)
                } ?: throw ResponseMissingException
            }
            else -> {
                // error codes
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }

    /**
     * Handles the callback-path refresh without a subcategory. It writes the next link back to the
     * owning instance and then reports the items and that link.
     */
    internal class RefreshCallback(
        callback: ChannelListUseCase.ChannelListCallback,
        private val channels: APIExploreChannels
    ) :
        BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {

        /**
         * Only errorCode reaches the listener; the status code, error body and throwable are
         * dropped.
         */
        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
            (binding as ChannelListUseCase.ChannelListCallback).onError(errorCode)
        }

        /**
         * A null body gives an empty list and clears nextPageUrl, so a MORE straight after it gets
         * onError.
         */
        override fun onSuccess(statusCode: Int, body: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
            val listCallback = binding as ChannelListUseCase.ChannelListCallback
            channels.nextPageUrl = body?.nextItemListUrl
            listCallback.onLoaded(body?.items ?: emptyList(), channels.nextPageUrl)
        }
    }

    /**
     * Acts exactly like RefreshCallback; it is attached to the subcategory refresh request.
     */
    internal class RefreshWithCategoryCallback(
        callback: ChannelListUseCase.ChannelListCallback,
        private val channels: APIExploreChannels
    ) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {

        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
            (binding as ChannelListUseCase.ChannelListCallback).onError(errorCode)
        }

        override fun onSuccess(statusCode: Int, body: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
            val listCallback = binding as ChannelListUseCase.ChannelListCallback
            channels.nextPageUrl = body?.nextItemListUrl
            listCallback.onLoaded(body?.items ?: emptyList(), channels.nextPageUrl)
        }

    }

    /**
     * Handles a callback-path MORE page without a subcategory. A body with no next link clears
     * nextPageUrl and ends paging.
     */
    internal class LoadMoreCallback(
        callback: ChannelListUseCase.ChannelListCallback,
        private val channels: APIExploreChannels
    ) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
            (binding as ChannelListUseCase.ChannelListCallback).onError(errorCode)
        }

        override fun onSuccess(statusCode: Int, body: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
            val listCallback = binding as ChannelListUseCase.ChannelListCallback
            channels.nextPageUrl = body?.nextItemListUrl
            listCallback.onLoaded(body?.items ?: emptyList(), channels.nextPageUrl)
        }
    }

    /**
     * Acts exactly like LoadMoreCallback, for MORE requests made with a subcategory.
     */
    internal class LoadMoreWithCategoryCallback(
        callback: ChannelListUseCase.ChannelListCallback,
        private val channels: APIExploreChannels
    ) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {

        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
            (binding as ChannelListUseCase.ChannelListCallback).onError(errorCode)
        }

        override fun onSuccess(statusCode: Int, body: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
            val listCallback = binding as ChannelListUseCase.ChannelListCallback
            // The stored link is replaced, not added to, so every page points only to the one
            // after it.
            channels.nextPageUrl = body?.nextItemListUrl
            listCallback.onLoaded(body?.items ?: emptyList(), channels.nextPageUrl)
        }
    }
}
