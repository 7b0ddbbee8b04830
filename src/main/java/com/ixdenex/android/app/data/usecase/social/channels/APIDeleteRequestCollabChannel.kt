/*
 * Deletes a user's membership in a channel through ChannelApi, either as a suspending call or with
 * a callback. The suspending path runs the request on the IO dispatcher, turns transport and
 * parsing exceptions into domain errors, and throws on a failed status code. The callback path
 * calls onStart and then enqueues the request. A nested handler then delivers the outcome, and it
 * reports a 404 as success with a membership built from the given ids.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import api.endpoints.ChannelApi
import app.callback.BoundResponseHandler
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipUseCase2
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import network.ResponseTracker
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIDeleteRequestCollabChannel(
    private val api: ChannelApi,
    private val dispatcherProvider: DispatcherProvider
) : ChannelMembershipUseCase2 {

    override suspend fun getMembership(channelId: String, userId: String): ChannelMembership {
        return withContext(dispatcherProvider.io()) {
            val call = api.deleteMembership(channelId, userId)
            // Endpoint-specific status mapping that is tried before the generic mapErrorCode;
            // returning null defers to it, so only 404 gets a custom error here.
            val error: (Int, JsonElement?) -> Throwable? = { statusCode, body ->
                when (statusCode) {
                    404 -> NotFoundException.Channel
                    else -> null
                }
            }

            // Only exceptions thrown by awaitResponse are translated; any exception type not
            // listed is rethrown unchanged.
            val response = try {
                call.awaitResponse()
            } catch (ex: Throwable) {
                // Translate known exceptions
                val exception = when (ex) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> ex
                }

                throw exception
            }

            if (response.isSuccessful) {
                ResponseTracker.onSuccessfulResponse()
                // A successful status with a null body throws ResponseMissingException rather than
                // returning a value.
                response.body()?.convert() ?: throw ResponseMissingException
            } else {
                // The parsed error body is only handed to the local error lambda.
                val errorBody = response.errorBody()?.let { it.parseBodyJson() }

                // Translate errors
                val statusError = error(response.code(), errorBody) ?: mapErrorCode(response.code(), null) {
                    // The lambda tells mapErrorCode whether the sent request carried an
                    // Authorization header. Example: 404 yields NotFoundException.Channel from the
                    // lambda, while 401 falls through to mapErrorCode.
                    response.raw().request.headers.names().contains("Authorization")
                }

                throw statusError
            }
        }
    }

    override fun fetchMembership(channelId: String, userId: String, callback: ChannelMembershipUseCase2.ChannelMembershipCallback) {
        // onStart is called before the request is enqueued, so the caller sees the start before
        // any result.
        callback.onStart()
        api.enqueueDeleteMembership(
            channelId,
            userId,
            DeleteRequestCollabChannelCallback(callback, channelId, userId)
        )
    }

    class DeleteRequestCollabChannelCallback(
        binding: ChannelMembershipUseCase2.ChannelMembershipCallback,
        private val channelId: String,
        private val userId: String
    ) : BoundResponseHandler<ChannelMembership>(binding) {
        override fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, t: Throwable) {
            // The cast holds because fetchMembership always constructs this handler with a
            // ChannelMembershipCallback.
            val callback = binding as ChannelMembershipUseCase2.ChannelMembershipCallback
            // A 401 replaces the handler's errorCode with AuthenticationFailException.code; every
            // other status keeps errorCode.
            val error = when (statusCode) {
                401 -> AuthenticationFailException.code
                else -> errorCode
            }

            // A missing request counts as already deleted
            when (statusCode) {
                // Unlike getMembership, which throws NotFoundException.Channel for 404, this path
                // reports success with a membership holding only the two ids.
                404 -> {
                    val membership = ChannelMembership(channelId = channelId, userId = userId)
                    callback.onSuccess(membership)
                }
            }

            // Keeps each failure to a single callback: a 404 gets only onSuccess, and any other
            // status gets only onFailure.
            if (statusCode != 404) {
                callback.onFailure(BaseDomainException(error))
            }
        }

        override fun onSuccess(statusCode: Int, membership: ChannelMembership?, headers: Map<String, String>) {
            val callback = binding as ChannelMembershipUseCase2.ChannelMembershipCallback
            // A success status without a body is reported as ResponseMissingException, the same
            // way getMembership handles it.
            membership?.let {
                callback.onSuccess(it)
            } ?: callback.onFailure(ResponseMissingException)
        }
    }
}
