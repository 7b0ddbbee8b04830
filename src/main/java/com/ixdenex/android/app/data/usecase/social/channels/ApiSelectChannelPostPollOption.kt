/*
 * Implements VotePollUseCase by sending the chosen option through ChannelPostApi.votePoll as a
 * Retrofit call awaited with awaitResponse. Transport and parsing exceptions are translated into
 * domain error objects. Non-success responses are turned into errors by mapErrorCode. A success
 * response with no body is rejected unless its code is one of the three allowed to be empty. On
 * success the function returns Unit and reads nothing from the body.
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
import com.ixdenex.android.domain.usecase.social.channels.VotePollUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelPostApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class ApiSelectChannelPostPollOption(private val postApi: ChannelPostApi, private val dispatcherProvider: DispatcherProvider) : VotePollUseCase {

    override suspend fun votePoll(channelId: String, postId: String, optionId: String) {
        val response = try {
            postApi.votePoll(channelId, postId, optionId).awaitResponse()
        } catch (e: Throwable) {
            // NoConnectivityException, ConnectException and UnknownHostException all become
            // NoConnectionException. A socket timeout becomes ConnectionTimeoutException, and
            // malformed JSON becomes JsonFormatException. Anything else, including coroutine
            // cancellation, is rethrown unchanged.
            val error = when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
            throw error
        }

        // Retrofit's isSuccessful is true only for codes 200 through 299. For example, a 404 goes
        // to mapErrorCode with a null second argument.
        if (!response.isSuccessful) {
            // Tells the mapper whether the failed request carried an auth header
            throw mapErrorCode(response.code(), null) {
                return@mapErrorCode response.raw().request.headers.names()
                    .contains("Authorization")
            }
        }

        val body = response.body()
        // Only 2xx responses reach this check. OK, noContent and created pass even with a null
        // body, while any other 2xx code with no body throws ResponseMissingException.
        if (response.code() != HttpStatusCodes.OK && response.code() != HttpStatusCodes.noContent && response.code() != HttpStatusCodes.created && body == null) {
            throw ResponseMissingException
        }
    }
}
