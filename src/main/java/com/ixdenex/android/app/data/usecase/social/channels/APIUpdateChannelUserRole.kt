/*
 * Changes a member's role in a channel through ChannelApi and returns nothing on success.
 * Transport exceptions are translated to domain errors the same way as in the channel update. A
 * non-successful response goes straight to mapErrorCode, and a successful response is checked only
 * for a missing body.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelRoleUseCase
import api.endpoints.ChannelApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIUpdateChannelUserRole(
    private val api: ChannelApi
) : ChannelRoleUseCase {

    @Suppress("TooGenericExceptionCaught")
    override suspend fun setMemberRole(channelId: String, userId: String, role: String) {
        val response = try {
            api.updateChannelUserRole(channelId, userId, role).awaitResponse()
        } catch (e: Throwable) {
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> {
                    NoConnectionException
                }
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        // No error body is parsed here, so mapErrorCode gets null and a flag telling whether the
        // request carried an Authorization header.
        if (response.isSuccessful.not()) {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        } else {
            // A null body is accepted for OK, noContent and created; any other successful status
            // with a null body throws, while a non-null body is never read.
            if (!(
                response.code() == HttpStatusCodes.OK ||
                    response.code() == HttpStatusCodes.noContent ||
                    response.code() == HttpStatusCodes.created
                ) &&
                response.body() == null
            ) {
                throw ResponseMissingException
            }
        }
    }
}
