/*
 * Loads pages of IxdenexInfo items in two ways, a suspend call run on the IO dispatcher and a
 * callback-based call, and both share the nextPageUrl cursor. REFRESH fetches a first page and
 * MORE follows the cursor; each successful page overwrites the cursor with its own next URL, so a
 * page without one ends paging. Because the cursor is a single field, mixing the two paths or
 * loading several ids on one instance continues from whichever page loaded last.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase
import dispatchers.DispatcherProvider
import api.endpoints.DiscoveryApi
import app.callback.BoundResponseHandler
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIClipLomotifs(
    private val api: DiscoveryApi,
    private val dispatcherProvider: DispatcherProvider
) : ChannelLomotifsUseCase {
    /**
     * Null before the first load and after a page reports no next URL; written by getLomotifs and
     * by both callback classes.
     */
    private var nextPageUrl: String? = null

    override suspend fun getLomotifs(id: String, action: LoadListAction): LoadableItemList<IxdenexInfo> {
        return withContext(dispatcherProvider.io()) {
            val request = when (action) {
                LoadListAction.REFRESH -> api.listLomotifsById(id)
                // Without a next page URL there is nothing more to load
                LoadListAction.MORE -> nextPageUrl?.let { api.loadIxdenexPage(it) }
                    ?: return@withContext LoadableItemList()
                else -> throw OperationInvalidException
            }
            // Only connectivity, timeout and parse errors are translated; other throwables,
            // cancellation included, propagate unchanged.
            val response = try {
                request.awaitResponse()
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
            if (response.isSuccessful) {
                // A successful response with no body throws ResponseMissingException and leaves
                // the cursor untouched; otherwise the converted list is returned and its next URL
                // becomes the cursor for the following MORE.
                val results = (response.body() ?: throw ResponseMissingException).convert()
                nextPageUrl = results.nextItemListUrl
                results
            } else {
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }

    /**
     * Returns at once; results arrive through callback, each tagged with content, and when
     * onLoaded or onFailure is sent it comes before onComplete.
     */
    override fun fetchLomotifs(
        content: String,
        action: LoadListAction,
        callback: ChannelLomotifsUseCase.ChannelLomotifsCallback
    ) {
        // onComplete is signalled once the request has finished, whatever the action.
        when (action) {
            LoadListAction.MORE -> {
                // With no cursor, MORE sends no request and the callback is only told it is complete.
                val url = nextPageUrl
                if (url != null) api.fetchLomotifsByRegion(url, MoreCallback(callback, this, content)) else callback.onComplete(content)
            }
            LoadListAction.REFRESH -> {
                // Here content is the request argument, whereas MORE uses it only to tag
                // callbacks.
                api.fetchFollowingLomotifs(content, RefreshCallback(callback, this, content))
            }
            else -> {
                // Unsupported actions send no request and are reported on the calling thread as a
                // failure followed by completion.
                callback.onFailure(content, OperationInvalidException)
                callback.onComplete(content)
            }
        }
    }

    /**
     * Handles a MORE page and holds its owner so the response can advance the shared cursor;
     * binding is cast to the callback type fetchLomotifs passed in.
     */
    class MoreCallback(
        binding: ChannelLomotifsUseCase.ChannelLomotifsCallback,
        private val lomotifs: APIClipLomotifs,
        private val content: String
    ) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
        /**
         * Builds BaseDomainException from errorCode alone, unlike RefreshCallback which maps
         * httpCode and errorCode; the cursor is kept, so MORE can be retried.
         */
        override fun onFailure(httpCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onFailure(content, BaseDomainException(errorCode))
            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
        }

        override fun onSuccess(
            httpCode: Int,
            response: LoadableItemList<IxdenexInfo>?,
            headers: Map<String, String>
        ) {
            // A null response or one without a next URL clears the cursor, so the next MORE
            // completes without a request; a null response is reported as an empty list.
            lomotifs.nextPageUrl = response?.nextItemListUrl
            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onLoaded(content, response?.items ?: arrayListOf(), response?.nextItemListUrl)
            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
        }
    }

    class RefreshCallback(
        binding: ChannelLomotifsUseCase.ChannelLomotifsCallback,
        private val lomotifs: APIClipLomotifs,
        private val content: String
    ) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
        /**
         * Failure keeps the previous cursor, so a later MORE continues from the page loaded before
         * this refresh.
         */
        override fun onFailure(httpCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onFailure(content, mapDefaultErrorCode(httpCode, errorCode))
            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
        }

        override fun onSuccess(
            httpCode: Int,
            response: LoadableItemList<IxdenexInfo>?,
            headers: Map<String, String>
        ) {
            lomotifs.nextPageUrl = response?.nextItemListUrl
            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onLoaded(content, response?.items ?: arrayListOf(), response?.nextItemListUrl)
            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
        }
    }
}
