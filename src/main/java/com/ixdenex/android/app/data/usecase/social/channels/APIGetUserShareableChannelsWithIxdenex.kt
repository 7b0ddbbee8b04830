/*
 * Loads channel actions for a user and an ixdenex id page by page, returning the items and a
 * has-more flag. REFRESH sends the first request with the optional channelAction filter, and MORE
 * follows the link stored from the last successful page, while NEW is rejected. Transport errors
 * become domain connection or format errors, and on HTTP failure ChannelActionErrorMapper handles
 * 404 before mapErrorCode. No dispatcher is switched, so the work runs in the caller's coroutine
 * context.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelActionUseCase
import api.endpoints.ChannelApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import network.ResponseTracker
import retrofit2.awaitResponse

class APIGetUserShareableChannelsWithIxdenex(private val api: ChannelApi) :
    ChannelActionUseCase {
    /**
     * This is the link from the last successful page. MORE throws OperationInvalidException while
     * it is null, so a REFRESH must succeed first.
     */
    private var nextUrl: String? = null

    override suspend fun loadChannelActions(
        userId: String,
        ixdenexId: String,
        channelAction: String?,
        action: LoadListAction
    ): Pair<List<UGChannel>, Boolean> {
        // An empty user id fails as an authentication error before any request is built.
        if (userId.isEmpty()) return throw AuthenticationFailException

        val call = when (action) {
            LoadListAction.REFRESH -> api.fetchChannelActions(
                userId,
                ixdenexId,
                channelAction
            )
            LoadListAction.MORE -> api.fetchChannelActionsNext(
                nextUrl ?: return throw OperationInvalidException
            ) ?: return throw OperationInvalidException
            LoadListAction.NEW -> return throw OperationInvalidException
        }
        // Known network and parsing failures map to domain errors. Anything else, cancellation
        // included, is rethrown as is.
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            // Map transport failures to domain errors
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        if (response.isSuccessful) {
            response.code()
            ResponseTracker.onSuccessfulResponse()
            val body = response.body() ?: return throw ResponseMissingException
            val list = body.convert()
            nextUrl = list.nextItemListUrl
            // Because of isNullOrBlank, a link of only spaces gives false here, although it is
            // still stored in nextUrl.
            return list.items to !list.nextItemListUrl.isNullOrBlank()
        } else {
            // A 404 becomes NotFoundException.Video, and other codes give null and fall through to
            // the status-code mapping.
            ChannelActionErrorMapper(
                response.code(),
                response.errorBody()?.parseBodyJson()
            )?.let { throw it }
            // The flag tells whether the failed request carried an auth header
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }
}
