/*
 * Calls ChannelApi.deleteChannelJoinRequest for a channel and user on the io dispatcher, and
 * returns the ChannelMembership converted from the response body. The whole exchange runs inside
 * withContext, so both the returned membership and any thrown domain error reach the caller after
 * the dispatcher switch. Errors follow a fixed order: exceptions from the call go through
 * mapConnectionError, a 404 becomes NotFoundException.Channel, and all other codes go through
 * mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.client.HttpStatusCodes
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.GetMembershipUseCase
import api.endpoints.ChannelApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIDeleteChannelJoinRequest(
    private val api: ChannelApi,
    private val dispatcherProvider: DispatcherProvider
) : GetMembershipUseCase {
    override suspend fun getMembership(channelId: String, userId: String): ChannelMembership {
        // Runs the request, the body conversion and the error parsing on dispatcherProvider.io
        // rather than on the caller's dispatcher.
        return withContext(dispatcherProvider.io) {
            val response = try {
                api.deleteChannelJoinRequest(channelId, userId).awaitResponse()
            } catch (e: Throwable) {
                throw mapConnectionError(e)
            }
            if (response.isSuccessful) {
                // This is only checked when JVM assertions are enabled; otherwise any 2xx code
                // goes on to conversion.
                assert(response.code() == HttpStatusCodes.created)
                response.body()?.let {
                    val item = it.convert()
                    // return@withContext leaves the withContext block with the membership, which
                    // getMembership then returns.
                    if (item != null) return@withContext item
                }
                // Thrown when the body is null or convert yields null, even though the call
                // succeeded.
                throw ResponseMissingException
            }
            val errorMapper: (Int, JsonObject?) -> Throwable? = { code, _ ->
                when (code) {
                    HttpURLConnection.HTTP_NOT_FOUND -> NotFoundException.Channel
                    else -> null
                }
            }
            errorMapper(response.code(), response.errorBody()?.parseBodyJson())?.let { throw it }
            // Any code other than 404, for example 401, reaches mapErrorCode along with a check of
            // whether an Authorization header was sent.
            throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
        }
    }

    // Maps network-level failures to domain errors
    private fun mapConnectionError(e: Throwable) = when (e) {
        is NoConnectivityException,
        is ConnectException,
        is UnknownHostException -> NoConnectionException
        is SocketTimeoutException -> ConnectionTimeoutException
        is JsonSyntaxException -> JsonFormatException
        else -> e
    }
}
