/*
 * Loads a channel's clips page by page through ChannelApi and returns each page as a
 * LoadableItemList. Network exceptions and error HTTP statuses are turned into domain errors, and
 * a successful body is converted to the domain type. REFRESH starts again from the first page, and
 * MORE follows the next-page URL saved from the previous response. Because the instance keeps this
 * paging state, a REFRESH must succeed before any MORE.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelClipsUseCase
import api.endpoints.ChannelApi
import network.ResponseTracker
import retrofit2.awaitResponse

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetChannelClips constructor(private val api: ChannelApi) : ChannelClipsUseCase {
    /**
     * Holds the next page's URL from the last successful response. It is null before the first
     * load, right after REFRESH, and when the server sent no next page.
     */
    private var nextPageUrl: String? = null

    override suspend fun loadClips(channelId: String, action: LoadListAction): LoadableItemList<AtomicClip> {
        val call = when (action) {
            // NEW is not handled by this loader and fails before any request is made.
            LoadListAction.NEW -> throw UnsupportedOperationException()
            LoadListAction.REFRESH -> {
                nextPageUrl = null
                api.getChannelClips(channelId)
            }
            LoadListAction.MORE -> {
                // MORE with no saved URL throws here without calling the API. That happens when no
                // REFRESH has run yet or the last page was already reached.
                val url = nextPageUrl ?: throw IllegalArgumentException("nextPageUrl is required.")
                api.getChannelClipsByUrl(url)
            }
        }

        // Only failures of the network call itself are mapped to domain errors
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            throw when(e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        if (!response.isSuccessful) {
            val code = response.code()
            response.errorBody()?.parseBodyJson()
            when(code) {
                // A 404 always means the channel was not found. Other error codes go to
                // mapErrorCode with a lazy check for whether the sent request carried an
                // Authorization header.
                404 -> throw NotFoundException.Channel
                else -> throw mapErrorCode(
                    statusCode = code,
                    errorCode = null,
                    hasAuthorizationInRequest = { response.raw().request.headers.names().contains("Authorization") }
                )
            }
        }
        // Success is recorded as soon as the status is successful, even if the body then turns out
        // to be missing.
        ResponseTracker.onSuccessfulResponse()
        return response.body()?.let {
            // The cursor only moves when a body is present. A null body leaves the old URL in
            // place and throws ResponseMissingException.
            nextPageUrl = it.next
            it.convert()
        }?: throw ResponseMissingException
    }
}
