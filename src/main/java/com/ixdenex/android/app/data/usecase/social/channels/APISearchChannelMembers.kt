/*
 * Searches a channel's members by keyword, one page at a time, and keeps the server's next-page
 * cursor in the instance between calls. NEW and REFRESH start the search from its first page. MORE
 * follows the stored cursor. Each successful response replaces the cursor and returns the
 * converted users together with that cursor. Because the cursor lives on the instance, MORE only
 * works after a NEW or REFRESH on the same object.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelUserSearchUseCase
import api.endpoints.ChannelApi
import network.ResponseTracker
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APISearchChannelMembers(
    private val api: ChannelApi
) : ChannelUserSearchUseCase {

    /**
     * Cursor from the last successful response; it is null before the first load and after the
     * final page, and a failed request leaves it as it was.
     */
    private var nextPage: String? = null

    override suspend fun execute(
        id: String,
        keyword: String,
        action: LoadListAction
    ): Pair<List<User>, String?> {
        val call = when (action) {
            LoadListAction.NEW,
            LoadListAction.REFRESH -> api.searchChannelMembers(id, keyword)
            LoadListAction.MORE -> {
                // With no cursor, no request is sent: MORE before any NEW, or after a page whose
                // next was null, returns (emptyList, null).
                val next = nextPage ?: return emptyList<User>() to null
                api.searchChannelMembersPage(next)
            }
        }
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            throw e.mapNetworkError()
        }
        if (response.isSuccessful) {
            ResponseTracker.onSuccessfulResponse()
            val body = response.body() ?: throw ResponseMissingException
            // This is overwritten on every success, so a REFRESH restarts paging from the new
            // first page's cursor.
            nextPage = body.next
            return body.convert().items to body.next
        } else {
            // tells the mapper whether the failed request carried an Authorization header
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    /**
     * Sorts errors the same way as the membership lookup: connectivity, timeout and JSON-syntax
     * failures become domain errors, and anything else is returned unchanged.
     */
    private fun Throwable.mapNetworkError(): Throwable = when (this) {
        is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
        is SocketTimeoutException -> ConnectionTimeoutException
        is JsonSyntaxException -> JsonFormatException
        else -> this
    }
}
