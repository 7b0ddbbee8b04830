/*
 * Fetches the livestream channel through the channel API on the IO dispatcher and returns it as a
 * domain LivestreamChannel, or throws a domain error. Failures thrown by the call itself are
 * turned into domain exceptions in the catch block. The finished response is then checked: a
 * success notifies ResponseTracker and converts the body, and any other status is handed to
 * mapErrorCode to build the exception to throw.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.ACLivestreamChannel
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.LivestreamChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.LivestreamChannelUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import network.ResponseTracker
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext

class APIGetLivestreamChannel(
    private val api: ChannelApi,
    private val dispatcherProvier: DispatcherProvider
): LivestreamChannelUseCase {
    /**
     * The whole body runs on dispatcherProvier.io(), and the value of the final when expression
     * becomes the returned channel.
     */
    override suspend fun getLivestreamChannel(): LivestreamChannel = withContext(dispatcherProvier.io()) {
        val response = try {
            api.getLivestreamChannel().awaitResponse()
        } catch (throwable: Throwable) {
            // Only the listed exception types are translated; anything else, coroutine
            // cancellation included, is rethrown unchanged.
            throw when (throwable) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> {
                    NoConnectionException
                }
                is SocketTimeoutException -> {
                    ConnectionTimeoutException
                }
                is JsonSyntaxException -> {
                    // A malformed body is parsed inside awaitResponse, so its parse error surfaces
                    // here rather than in the success branch.
                    JsonFormatException
                }
                else -> throwable
            }
        }
        response.run {
            when {
                this.isSuccessful -> {
                    // The tracker is notified before the body is checked, so a successful status
                    // with an empty body still counts as a success.
                    ResponseTracker.onSuccessfulResponse()
                    val responseBody: ACLivestreamChannel = this.body()
                        ?: throw ResponseMissingException

                    // A null body and a null result from convert() both end in the same
                    // ResponseMissingException.
                    responseBody.convert() ?: throw ResponseMissingException
                }
                // the lambda tells whether the request carried an Authorization header
                else -> throw mapErrorCode(this.code(), null) {
                    this.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
