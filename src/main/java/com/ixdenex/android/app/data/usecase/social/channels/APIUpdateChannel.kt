/*
 * Sends an updated channel through ChannelApi and returns the server's version as a UGChannel,
 * turning every failure into a domain exception. Transport exceptions thrown while awaiting the
 * call are translated first. A non-successful HTTP response goes to a channel-specific mapper, and
 * only when that mapper returns null does the shared mapErrorCode decide the exception.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.UpdateChannelUseCase
import api.endpoints.ChannelApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIUpdateChannel(
    private val api: ChannelApi
) : UpdateChannelUseCase {
    override suspend fun updateChannel(channel: UGChannel): UGChannel {
        // Maps channel-specific error responses to domain errors
        val mapError: (Int, JsonObject?) -> Throwable? = { code, error ->
            when (code) {
                400 -> {
                    when {
                        // "name" is checked before "description", so a 400 body holding both keys
                        // yields the name exception.
                        error?.has("name") == true -> ChannelFeatureException.ChannelNameBlankException
                        error?.has("description") == true -> ChannelFeatureException.ChannelDescriptionBlankException
                        else -> null
                    }
                }
                404 -> NotFoundException.Channel
                else -> null
            }
        }
        // Catching Throwable also catches coroutine cancellation, which falls to the else branch
        // and is rethrown unchanged along with any other unmapped error.
        @Suppress("TooGenericExceptionCaught")
        val response = try {
            api.updateChannel(channel).awaitResponse()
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
        return if (response.isSuccessful) {
            val result = response.body()?.convert()
            // A successful response with no body, or one whose conversion gives null, is reported
            // as ResponseMissingException.
            result ?: throw ResponseMissingException
        } else {
            throw mapError(response.code(), response.errorBody()?.parseBodyJson())
                ?: mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
        }
    }
}
