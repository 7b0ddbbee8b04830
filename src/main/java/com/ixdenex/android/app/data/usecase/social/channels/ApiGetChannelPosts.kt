/*
 * Loads channel posts page by page through Retrofit and keeps the next page URL from each response
 * in instance state. REFRESH resets that cursor and fetches the first page, and MORE follows the
 * cursor. Transport, HTTP and empty-body failures are thrown as exceptions, and REFRESH must run
 * before the first MORE on an instance.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import api.endpoints.ChannelPostApi
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostsUseCase
import dispatchers.DispatcherProvider
import network.ResponseTracker
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Use Case for retrieving Channel posts */
class ApiGetChannelPosts(
    private val api: ChannelPostApi,
    private val dispatcherProvider: DispatcherProvider
) : ChannelPostsUseCase {

    /**
     * Set from the body's next field after each successful page, and cleared at the start of every
     * REFRESH even if that request then fails.
     */
    private var nextPageUrl: String? = null

    override suspend fun loadPosts(channelId: String, action: LoadListAction): LoadableItemList<ChannelPost> {
        val call = when (action) {
            LoadListAction.REFRESH -> {
                nextPageUrl = null
                api.listChannelPosts(channelId)
            }
            LoadListAction.MORE -> {
                // With no stored URL, either no page has loaded yet or the last page's next was
                // null, so MORE fails at once.
                val url = nextPageUrl ?: throw IllegalArgumentException("nextPageUrl is required.")
                api.loadChannelPostsPage(url)
            }
            LoadListAction.NEW -> throw UnsupportedOperationException()
        }
        // Transport failures are mapped to domain errors
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            // Cancellation and any other unlisted throwable fall through to else and are rethrown
            // unchanged.
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        val body = when (response.isSuccessful) {
            true -> {
                response.code()
                ResponseTracker.onSuccessfulResponse()
                response.body()
            }
            // The lambda tells the error mapping whether the sent request carried an Authorization
            // header.
            false -> throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        // The cursor is stored before converting, and a null body or a null result from convert
        // ends in ResponseMissingException.
        return body?.also {
            nextPageUrl = it.next
        }?.convert() ?: throw ResponseMissingException
    }
}
