/*
 * Sends one request that adds a video to some channels and removes it from others, returning
 * nothing on success. Transport failures become domain errors, a failing HTTP status goes through
 * mapErrorCode, and a successful status with an unexpected code and no body raises
 * ResponseMissingException.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.VideoChannelsUseCase
import api.endpoints.ChannelApi
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIAddIxdenexToChannel(
    private val api: ChannelApi
) : VideoChannelsUseCase {
    override suspend fun updateVideoChannels(
        videoId: String,
        channelsAdd: List<String>,
        channelsRemove: List<String>
    ) {
        val request = api.updateVideoChannels(videoId, channelsAdd.toMutableList(), channelsRemove.toMutableList())
        val response = try {
            request.awaitResponse()
        } catch (e: Throwable) {
            // Only connectivity, timeout and JSON parse errors are translated; any other
            // throwable, coroutine cancellation included, is rethrown unchanged.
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
            // Any successful code other than OK, noContent or created throws when the body is
            // null; a non-null body passes whatever the code.
            if (response.code() != HttpStatusCodes.OK &&
                response.code() != HttpStatusCodes.noContent &&
                response.code() != HttpStatusCodes.created &&
                response.body() == null
            ) {
                throw ResponseMissingException
            }
        } else {
            throw mapErrorCode(response.code(), null) {
                // The lambda tells mapErrorCode whether the sent request carried an Authorization
                // header.
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }
}
