/*
 * Fetches the current user's membership in one channel and turns the HTTP outcome into either a
 * domain value or a domain error. The request runs on the IO dispatcher. Throwables raised while
 * awaiting it go through mapNetworkError. A success is reported to ResponseTracker and its body is
 * converted. Status 400 and 404 get their own channel errors, and every other failure code is
 * passed to mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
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
import com.ixdenex.android.domain.usecase.social.channels.ChannelMembershipQueryUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import network.ResponseTracker
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIRequestCollabChannel(
    private val api: ChannelApi,
    private val dispatcherProvider: DispatcherProvider
) : ChannelMembershipQueryUseCase {

    override suspend fun getUserMembership(channelId: String): ChannelMembership = withContext(dispatcherProvider.io()) {
        val call = api.getChannelMembership(channelId)
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            // Any throwable from the await, including coroutine cancellation, goes through
            // mapNetworkError; types it doesn't match are rethrown unchanged.
            throw e.mapNetworkError()
        }
        if (response.isSuccessful) {
            ResponseTracker.onSuccessfulResponse()
            // A missing body ends in ResponseMissingException instead of returning a null
            // membership.
            response.body()?.convert() ?: throw ResponseMissingException
        } else {
            response.errorBody()?.parseBodyJson()
            // Only these two codes have dedicated errors; a 403, for example, skips both branches
            // and reaches mapErrorCode below.
            when (response.code()) {
                400 -> throw ChannelFeatureException.AlreadyCollaboratorException
                404 -> throw NotFoundException.Channel
            }
            // tells the mapper whether the failed request carried an Authorization header
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    /**
     * Connectivity failures become NoConnectionException, socket timeouts
     * ConnectionTimeoutException, and Gson syntax errors JsonFormatException; anything else comes
     * back as the same instance.
     */
    private fun Throwable.mapNetworkError(): Throwable = when (this) {
        is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
        is SocketTimeoutException -> ConnectionTimeoutException
        is JsonSyntaxException -> JsonFormatException
        else -> this
    }
}
