/*
 * Loads pages of IxdenexInfo items for an id or content string, either through a suspend call or
 * through callbacks, and keeps the URL of the next page between calls. Both paths share
 * nextPageUrl: REFRESH requests the first page, MORE follows the stored URL, and each successful
 * response overwrites that URL. The suspend path turns connection failures and HTTP error codes
 * into thrown domain exceptions. The callback path always reports a failure or a result first,
 * then onComplete.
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

class APIGetHashtagLomotifs(
    private val api: DiscoveryApi,
    initialNextPageUrl: String?
): ChannelLomotifsUseCase {

    /**
     * Null means there is no further page. MORE with a null URL makes no request: getLomotifs
     * returns an empty list, and fetchLomotifs calls nothing on the callback.
     */
    private var nextPageUrl: String? = initialNextPageUrl

    override suspend fun getLomotifs(id: String, action: LoadListAction): LoadableItemList<IxdenexInfo> {
        // Any action other than REFRESH or MORE returns an empty LoadableItemList without touching
        // the network.
        val call = when(action) {
            LoadListAction.REFRESH -> api.listTaggedLomotifs(id)
            LoadListAction.MORE -> {
                nextPageUrl?.let { api.loadIxdenexPageByUrl(it) }
                    ?: return LoadableItemList()
            }
            else -> return LoadableItemList()
        }

        // Throwables from the request are translated before rethrowing. For example, an
        // UnknownHostException surfaces as NoConnectionException; unmatched throwables are
        // rethrown unchanged.
        val response = try {
            call.awaitResponse()
        } catch (t: Throwable) {
            throw mapConnectionException(t)
        }

        if (!response.isSuccessful) {
            // Passes the status code, null, and a lambda that reports whether the request actually
            // sent carried an Authorization header.
            throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
        }

        // A successful response with no body is treated as an error rather than an empty page.
        val body = response.body() ?: throw ResponseMissingException
        // The URL is updated only after a body has been converted, so a failed MORE keeps the old
        // URL and can be retried.
        return body.convert().also {
            nextPageUrl = it.nextItemListUrl
        }
    }

    /**
     * Results arrive asynchronously through a BoundResponseHandler bound to the callback. Each
     * handler gets the callback back by casting binding.
     */
    override fun fetchLomotifs(
        content: String,
        action: LoadListAction,
        callback: ChannelLomotifsUseCase.ChannelLomotifsCallback
    ) {
        when (action) {
            LoadListAction.REFRESH -> {
                api.fetchRecentLomotifs(content, object : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {
                    // REFRESH failures are mapped from both the status code and the error code.
                    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
                        (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onFailure(content, mapDefaultErrorCode(statusCode, errorCode))
                        (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        body: LoadableItemList<IxdenexInfo>?,
                        headers: Map<String, String>
                    ) {
                        // A null body clears nextPageUrl, and onLoaded then receives an empty list
                        // and a null next URL.
                        nextPageUrl = body?.nextItemListUrl
                        (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onLoaded(content, body?.items ?: ArrayList(), body?.nextItemListUrl)
                        (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
                    }
                })
            }
            LoadListAction.MORE -> {
                nextPageUrl?.let {
                    api.fetchLomotifsByRegion(it, object : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {
                        // Unlike REFRESH, MORE failures wrap only errorCode in
                        // BaseDomainException; statusCode is ignored.
                        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
                            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onFailure(content, BaseDomainException(errorCode))
                            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
                        }

                        override fun onSuccess(
                            statusCode: Int,
                            body: LoadableItemList<IxdenexInfo>?,
                            headers: Map<String, String>
                        ) {
                            nextPageUrl = body?.nextItemListUrl
                            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onLoaded(content, body?.items ?: ArrayList(), body?.nextItemListUrl)
                            (binding as ChannelLomotifsUseCase.ChannelLomotifsCallback).onComplete(content)
                        }
                    })
                }
            }
            else -> {
                // These calls run synchronously, before fetchLomotifs returns.
                callback.onFailure(content, OperationInvalidException)
                callback.onComplete(content)
            }
        }
    }

    // Maps low-level network and parsing failures to domain errors; others pass through unchanged.
    private fun mapConnectionException(t: Throwable): Throwable {
        return when (t) {
            is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
            is SocketTimeoutException -> ConnectionTimeoutException
            is JsonSyntaxException -> JsonFormatException
            else -> t
        }
    }
}
