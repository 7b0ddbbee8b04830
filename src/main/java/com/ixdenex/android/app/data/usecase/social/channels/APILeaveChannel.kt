/*
 * Asks the API to remove a channel membership and returns nothing on success. The call suspends on
 * awaitResponse without switching dispatchers. Transport exceptions are mapped as in joining. Any
 * failed status goes straight to mapErrorCode. A successful status other than OK, noContent or
 * created must carry a body.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipRemoveUseCase
import api.endpoints.ChannelApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APILeaveChannel(
    private val api: ChannelApi
) : ChannelMembershipRemoveUseCase {
    override suspend fun removeMembership(channelMembership: ChannelMembership) {
        val response = try {
            api.removeMembership(channelMembership).awaitResponse()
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

        // Failures are handled before the body check, so the body check below sees only successful
        // responses.
        if (!response.isSuccessful) {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }

        // These success codes need no response body
        when (response.code()) {
            // These codes pass even with an empty body. Any other successful code with a null
            // body, such as 202, throws ResponseMissingException.
            HttpStatusCodes.OK, HttpStatusCodes.noContent, HttpStatusCodes.created -> Unit
            else -> if (response.body() == null) {
                throw ResponseMissingException
            }
        }
    }
}
