/*
 * Removes a list of ids from a channel through ChannelApi and signals success only by not
 * throwing. An empty channel id is rejected up front. Otherwise the call is awaited, transport
 * errors are mapped to domain errors and the HTTP status is checked, the same path the member
 * removal takes.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import api.client.HttpStatusCodes
import api.endpoints.ChannelApi
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.RemoveChannelLomotifsUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

/**
 * Removes the given ixdenex ids from a channel and throws a domain error on failure.
 */
class APIRemoveLomotifsFromChannel(
    private val api: ChannelApi
) : RemoveChannelLomotifsUseCase {
    override suspend fun removeLomotifs(channelId: String, lomotifsRemove: List<String>) {
        // An empty channel id is refused before any request is built, so no network call is made;
        // an empty id list is not checked and is sent as it is.
        if (channelId.isEmpty()) {
            throw NotFoundException.Unspecified
        }

        // The ids are copied into a new mutable list before they are handed to the API.
        val call = api.removeLomotifs(channelId, lomotifsRemove.toMutableList())
        // Network failures are translated into domain errors
        val response = try {
            call.awaitResponse()
        } catch (throwable: Throwable) {
            // Cancellation and other unlisted throwables pass through unchanged.
            when (throwable) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw throwable
            }
        }
        if (response.isSuccessful) {
            // Among successful responses, only one whose status is outside OK, noContent and
            // created and whose body is null counts as missing, e.g. 202 with no body.
            if (response.code() != HttpStatusCodes.OK
                && response.code() != HttpStatusCodes.noContent
                && response.code() != HttpStatusCodes.created
                && response.body() == null
            ) {
                throw ResponseMissingException
            }
        } else {
            // The Authorization check lets the status mapping know whether the failed request was
            // sent with credentials.
            throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
        }
    }
}
