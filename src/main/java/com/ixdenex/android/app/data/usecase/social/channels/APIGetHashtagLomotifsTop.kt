/*
 * Loads pages of hashtag lomotifs from DiscoveryApi in two ways: getLomotifs suspends and returns
 * a page or throws, and fetchLomotifs reports through ChannelLomotifsUseCase callbacks. Both read
 * and write the same mutable nextPageUrl cursor. The constructor seeds that cursor, and each
 * successful page overwrites it, so a MORE request continues from whichever call last succeeded.
 * REFRESH always starts from the first page. MORE needs a cursor, so a REFRESH must succeed first
 * unless an initial URL was passed in.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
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
import api.endpoints.DiscoveryApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetHashtagLomotifsTop(
    private val api: DiscoveryApi,
    initialNextPageUrl: String?,
) : ChannelLomotifsUseCase {
    /**
     * Cursor for the next page. Null means no further page is known. It is written only after a
     * successful response, so a failed load keeps the previous cursor.
     */
    private var nextPageUrl: String? = initialNextPageUrl

    /**
     * Returns one page, or an empty LoadableItemList when there is nothing to request. Errors are
     * thrown, never returned.
     */
    override suspend fun getLomotifs(id: String, action: LoadListAction): LoadableItemList<IxdenexInfo> {
        // Without a next page URL there is nothing more to load
        val call = when (action) {
            LoadListAction.REFRESH -> api.listLomotifsByHashtag(id)
            // If the last page came back with nextItemListUrl null, nextPageUrl is null here, and
            // MORE returns an empty list without any network call.
            LoadListAction.MORE -> nextPageUrl?.let { api.loadLomotifsPage(it) } ?: return LoadableItemList()
            else -> return LoadableItemList()
        }
        return try {
            val response = call.awaitResponse()
            if (!response.isSuccessful) {
                // mapErrorCode gets the status code and a lambda that reports whether the sent
                // request carried an Authorization header. The exception it returns is thrown, and
                // the catch below rethrows it unchanged.
                throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
            }
            // The cursor changes only once conversion yields a value. A missing body throws
            // ResponseMissingException and leaves nextPageUrl as it was.
            response.body()?.convert()?.apply {
                this@APIGetHashtagLomotifsTop.nextPageUrl = this.nextItemListUrl
            } ?: throw ResponseMissingException
        } catch (throwable: Throwable) {
            // Connectivity and host lookup failures become NoConnectionException, timeouts become
            // ConnectionTimeoutException, and malformed JSON becomes JsonFormatException. Anything
            // else passes through as is, including exceptions thrown inside the try.
            throw when (throwable) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> throwable
            }
        }
    }

    /**
     * Callback form of the same paging. When a request runs, each outcome calls onLoaded or
     * onFailure and then onComplete with the same content value.
     */
    override fun fetchLomotifs(
        content: String,
        action: LoadListAction,
        callback: ChannelLomotifsUseCase.ChannelLomotifsCallback
    ) {
        // onComplete is signalled once the request has finished, whatever the action.
        when (action) {
            LoadListAction.REFRESH -> {
                api.fetchLomotifsByUser(
                    content,
                    object : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {
                        // The status and error codes are turned into a domain error by
                        // mapDefaultErrorCode before completion is reported.
                        override fun onFailure(
                            statusCode: Int,
                            errorCode: Int,
                            errorBody: JsonObject?,
                            t: Throwable
                        ) {
                            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onFailure(
                                content,
                                mapDefaultErrorCode(statusCode, errorCode),
                            )
                            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
                        }

                        override fun onSuccess(
                            statusCode: Int,
                            body: LoadableItemList<IxdenexInfo>?,
                            headers: Map<String, String>
                        ) {
                            // A null body clears the cursor and reports an empty list, so a
                            // following MORE makes no request.
                            nextPageUrl = body?.nextItemListUrl
                            val items = body?.items ?: ArrayList()
                            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onLoaded(
                                content,
                                items,
                                body?.nextItemListUrl
                            )
                            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
                        }
                    }
                )
            }
            LoadListAction.MORE -> {
                // With no cursor, no request is made, and the callback is only told it is
                // complete.
                nextPageUrl?.let { url ->
                    api.fetchTrendingLomotifs(
                        url,
                        object : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {
                            // This branch reports the failure as a BaseDomainException built from
                            // the error code alone, not through mapDefaultErrorCode.
                            override fun onFailure(
                                statusCode: Int,
                                errorCode: Int,
                                errorBody: JsonObject?,
                                t: Throwable
                            ) {
                                (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onFailure(
                                    content,
                                    BaseDomainException(errorCode)
                                )
                                (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
                            }

                            override fun onSuccess(
                                statusCode: Int,
                                body: LoadableItemList<IxdenexInfo>?,
                                headers: Map<String, String>
                            ) {
                                // Same cursor rule as REFRESH: a null body or a null
                                // nextItemListUrl ends paging.
                                nextPageUrl = body?.nextItemListUrl
                                val items = body?.items ?: ArrayList()
                                (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onLoaded(
                                    content,
                                    items,
                                    body?.nextItemListUrl
                                )
                                (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
                            }
                        }
                    )
                } ?: callback.onComplete(content)
            }
            else -> {
                // Any other action makes no request. It is reported as OperationInvalidException
                // and still followed by onComplete.
                callback.onFailure(content, OperationInvalidException)
                callback.onComplete(content)
            }
        }
    }
}
