/*
 * Loads the trending channel list in a single request and reports whether the server offers more
 * items. Network throwables are translated by mapNetworkError. A success is reported to
 * ResponseTracker and its body is converted. Every failure code is handed to mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelsPagedUseCase
import api.endpoints.ChannelApi
import network.ResponseTracker
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APITrendingChannels(
    private val api: ChannelApi
) : ChannelsPagedUseCase {

    /**
     * This takes no parameters and stores no cursor, so each call requests the same list.
     */
    override suspend fun fetchChannels(): Pair<List<UGChannel>, Boolean> {
        val call = api.getTrendingChannels()
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            throw e.mapNetworkError()
        }
        if (response.isSuccessful) {
            ResponseTracker.onSuccessfulResponse()
            val result = response.body()?.convert() ?: throw ResponseMissingException
            // The flag is true only for a non-null, non-empty nextItemListUrl; an empty string
            // counts as no more pages.
            return result.items to !result.nextItemListUrl.isNullOrEmpty()
        } else {
            // tells the mapper whether the failed request carried an Authorization header
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    /**
     * Connectivity and host-lookup failures become NoConnectionException, timeouts
     * ConnectionTimeoutException, Gson syntax errors JsonFormatException; other throwables are
     * returned as they are.
     */
    private fun Throwable.mapNetworkError(): Throwable = when (this) {
        is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
        is SocketTimeoutException -> ConnectionTimeoutException
        is JsonSyntaxException -> JsonFormatException
        else -> this
    }
}
