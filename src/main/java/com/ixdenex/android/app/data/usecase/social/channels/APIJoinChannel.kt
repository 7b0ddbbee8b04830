/*
 * Sends a channel membership update to the API on the IO dispatcher and returns the server's
 * membership with its role set to "member". Exceptions thrown by the call itself are turned into
 * domain errors, and any other throwable passes through unchanged. A failed status is checked
 * against a local mapper for 400 and 404 first. Any other failed status goes to mapErrorCode,
 * which is also told whether the request carried an Authorization header.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.ACChannelMembership
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUpdateUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIJoinChannel(
    private val api: ChannelApi,
    private val dispatcherProvider: DispatcherProvider
) : ChannelMembershipUpdateUseCase {
    override suspend fun updateMembership(channelMembership: ChannelMembership): ChannelMembership {
        // The value given by return@withContext becomes this function's result, so the network
        // call and body conversion both run on the dispatcher from dispatcherProvider.
        return withContext(dispatcherProvider.io()) {
            val response = try {
                api.updateMembership(channelMembership).awaitResponse()
            } catch (e: Throwable) {
                // NoConnectivityException, ConnectException and UnknownHostException all become
                // NoConnectionException, so callers see one error for any missing connection.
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
                // The role is always overwritten with "member", whatever the server sent. A null
                // body throws ResponseMissingException.
                return@withContext response.body()?.let { it as ACChannelMembership }?.convert()?.copy(
                    role = "member"
                ) ?: throw ResponseMissingException
            } else {
                // Only the status code decides the result; the parsed error body is ignored. For
                // example, 400 gives AlreadyMemberException, and 500 gives null.
                val errorMapper: (Int, JsonObject?) -> Throwable? = { statusCode, _ ->
                    when (statusCode) {
                        400 -> ChannelFeatureException.AlreadyMemberException
                        404 -> NotFoundException.Channel
                        else -> null
                    }
                }
                val error = errorMapper(response.code(), response.errorBody()?.let { it.parseBodyJson() })
                // A null result means this endpoint has no specific error for the code, so the
                // generic mapping below handles it.
                if (error != null) {
                    throw error
                }
                // Whether the failed request was sent with an Authorization header
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
