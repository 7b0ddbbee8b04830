/*
 * Asks ChannelApi to delete a channel by id, returns normally on success and throws a domain error
 * otherwise. Exceptions raised while awaiting the call go through mapConnectionError. A failed
 * response goes first to a local mapper that only handles 404, and then to mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.client.HttpStatusCodes
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.LeaveChannelUseCase
import api.endpoints.ChannelApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Implements LeaveChannelUseCase, so leaveChannel issues a delete call for the given channel id.
 */
class APIDeleteChannel(
    private val api: ChannelApi
) : LeaveChannelUseCase {
    override suspend fun leaveChannel(channelId: String) {
        val response = try {
            api.deleteChannel(channelId).awaitResponse()
        } catch (e: Throwable) {
            throw mapConnectionError(e)
        }
        if (response.isSuccessful) {
            // A 200, 204 or 201 passes whatever the body holds. Any other 2xx code passes only if
            // a body is present; for example, a 202 with a null body throws
            // ResponseMissingException.
            if (response.code() != HttpStatusCodes.OK &&
                response.code() != HttpStatusCodes.noContent &&
                response.code() != HttpStatusCodes.created &&
                response.body() == null
            ) {
                throw ResponseMissingException
            }
            return
        }
        // The parsed error body is ignored and only the status code decides; 404 becomes
        // NotFoundException.Channel.
        val errorMapper: (Int, JsonObject?) -> Throwable? = { code, _ ->
            when (code) {
                HttpURLConnection.HTTP_NOT_FOUND -> NotFoundException.Channel
                else -> null
            }
        }
        errorMapper(response.code(), response.errorBody()?.parseBodyJson())?.let { throw it }
        // Codes the local mapper leaves unmapped, such as 401 or 500, are resolved by
        // mapErrorCode, which is told whether an Authorization header was sent.
        throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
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
