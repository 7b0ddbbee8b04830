/*
 * Sends a channel-creation request through ChannelApi and returns the result as a UGChannel or
 * throws a domain error. Exceptions raised while awaiting the call go through mapConnectionError.
 * A successful response must carry a body that convert turns into a channel. A failed response is
 * first checked against codes specific to creation, and only then passed to the shared
 * mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.client.HttpStatusCodes
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.CreateChannelUseCase
import api.endpoints.ChannelApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APICreateChannel(
    private val api: ChannelApi
) : CreateChannelUseCase {
    override suspend fun createChannel(
        name: String,
        description: String?,
        imageUrl: String?,
        privacy: String?,
        category: String?
    ): UGChannel {
        val response =
            try {
                api.createChannel(name, description, imageUrl, privacy, category).awaitResponse()
            } catch (e: Throwable) {
                // Every throwable is passed through mapConnectionError. Types it does not list,
                // such as coroutine cancellation, are rethrown unchanged.
                throw mapConnectionError(e)
            }
        if (response.isSuccessful) {
            // This is only checked when JVM assertions are enabled; otherwise any 2xx code goes on
            // to body parsing.
            assert(response.code() == HttpStatusCodes.created)
            response.body()?.let {
                val channel = it.convert()
                if (channel != null) return channel
            }
            // Reached both when the body is null and when convert yields null.
            throw ResponseMissingException
        }
        val errorMapper: (Int, JsonObject?) -> Throwable? = { code, body ->
            when (code) {
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    when {
                        // The name key is tested first, so a 400 body naming both fields maps to
                        // ChannelNameBlankException. A 400 body with neither key yields null and
                        // falls through to the generic mapping.
                        body?.has("name") == true -> ChannelFeatureException.ChannelNameBlankException
                        body?.has("description") == true -> ChannelFeatureException.ChannelDescriptionBlankException
                        else -> null
                    }
                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> AuthenticationFailException
                HttpURLConnection.HTTP_NOT_FOUND -> NotFoundException.Channel
                else -> null
            }
        }
        // A non-null result from the creation mapper is thrown at once. Codes it maps to null,
        // such as 500, reach mapErrorCode below.
        errorMapper(response.code(), response.errorBody()?.parseBodyJson())?.let { throw it }
        // The lambda reports whether the request that was sent carried an Authorization header,
        // read from the raw OkHttp request.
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
