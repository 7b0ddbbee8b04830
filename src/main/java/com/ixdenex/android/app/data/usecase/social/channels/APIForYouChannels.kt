/*
 * Fetches the paged "for you" channel list from ChannelApi and returns each page as its items plus
 * a has-more flag. The only state is nextItemListUrl, which each successful load overwrites, and
 * MORE fetches that URL, so a REFRESH must come first. Connection, timeout and JSON parse failures
 * become domain errors, and other failures are rethrown unchanged.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import network.ResponseTracker
import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ExploreChannelsUseCase
import api.endpoints.ChannelApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIForYouChannels(private val api: ChannelApi) : ExploreChannelsUseCase {
    /**
     * Next-page URL from the last successful response, null until a page has loaded.
     */
    private var nextItemListUrl: String? = null
    override suspend fun loadExploreChannels(action: LoadListAction): Pair<List<UGChannel>, Boolean> {
        try {
            val response = when (action) {
                LoadListAction.REFRESH -> api.getForYouChannels().awaitResponse()
                // With no stored next URL, MORE returns (empty, false) without a request, and any
                // other action does the same.
                LoadListAction.MORE ->
                    (nextItemListUrl ?: return Pair(emptyList(), false))
                        .let { api.getForYouChannelsByUrl(it).awaitResponse() }
                else -> return Pair(emptyList(), false)
            }
            if (!response.isSuccessful) {
                // Tells the error mapper whether the failed request was sent with an Authorization header
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            response.code()
            ResponseTracker.onSuccessfulResponse()
            val body = response.body() ?: throw ResponseMissingException
            // Overwriting here means REFRESH restarts paging from the new first page.
            val parsed = body.convert().also { nextItemListUrl = it.nextItemListUrl }
            // A null or empty next URL marks the last page, giving (items, false).
            val hasMore = !parsed.nextItemListUrl.isNullOrEmpty()
            return Pair(parsed.items, hasMore)
        } catch (e: Throwable) {
            // The mapped HTTP error and ResponseMissingException also pass through this mapping.
            throw e.toDomainException()
        }
    }

    private fun Throwable.toDomainException(): Throwable {
        return when (this) {
            is NoConnectivityException, is ConnectException, is UnknownHostException ->
                NoConnectionException
            is SocketTimeoutException -> ConnectionTimeoutException
            is JsonSyntaxException -> JsonFormatException
            else -> this
        }
    }
}
