/*
 * Removes one user from a channel through ChannelApi and turns every failure into an exception, so
 * returning normally is the only sign of success. The call is awaited, transport exceptions become
 * domain errors, and then the HTTP status decides between success, a missing-body error and a
 * status-mapped error.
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
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.KickChannelMemberUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIRemoveCollabFromChannel(
    private val api: ChannelApi
) : KickChannelMemberUseCase {
    /**
     * Suspends until the server answers; the Call object is built first and is only sent when
     * awaitResponse runs.
     */
    override suspend fun removeMember(channelId: String, userId: String) {
        val call = api.removeMember(channelId, userId)
        // Network failures are translated into domain errors
        val response = try {
            call.awaitResponse()
        } catch (throwable: Throwable) {
            // Anything not listed, cancellation included, is rethrown unchanged.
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
            // A 2xx answer fails only when its status is none of the three listed codes and it has
            // no body; for example 202 with an empty body throws, while an empty body under
            // noContent passes.
            if (response.code() != HttpStatusCodes.OK
                && response.code() != HttpStatusCodes.noContent
                && response.code() != HttpStatusCodes.created
                && response.body() == null
            ) {
                throw ResponseMissingException
            }
        } else {
            // The lambda tells mapErrorCode whether the sent request carried an Authorization
            // header.
            throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
        }
    }
}
