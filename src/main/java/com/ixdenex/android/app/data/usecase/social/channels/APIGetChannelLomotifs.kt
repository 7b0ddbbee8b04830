/*
 * Loads a channel's lomotif list from ChannelApi in pages on the IO dispatcher, and turns network
 * and parsing failures into domain errors. loadLomotifs keeps the next-page URL in nextUrl2
 * between calls, so a MORE action needs an earlier NEW or REFRESH to have stored it.
 * fetchFirstPage and fetchMorePage keep no state: the caller passes in the next URL from the
 * PaginationData that the previous call returned. All three methods check the status, require a
 * body, convert it and wrap the result.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelIxdenexInfoUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIGetChannelLomotifs(
    private val api: ChannelApi,
    private val dispatcher: DispatcherProvider
) : ChannelIxdenexInfoUseCase() {
    /**
     * Next-page URL from the last successful loadLomotifs response. Only loadLomotifs reads or
     * writes it, and it is null whenever that response had no next link.
     */
    private var nextUrl2: String? = null

    /**
     * The paging key is the channel id, handed on as its raw String.
     */
    override suspend fun fetchFirstPage(input: ChannelIxdenexInfoUseCase.ChannelId): PaginationData<IxdenexInfo> =
        fetchFirstPage(input.value)

    /**
     * Pass as url the next URL from the previous page's PaginationData. The protected overload
     * requests it exactly as given.
     */
    override suspend fun fetchMorePage(input: ChannelIxdenexInfoUseCase.ChannelId, url: String): PaginationData<IxdenexInfo> =
        fetchMorePage(input.value, url)

    override suspend fun loadLomotifs(
        channelId: String,
        action: LoadListAction
    ): LoadableItemList<IxdenexInfo> = withContext(dispatcher.io()) {
        // Only the exception types caught below are translated. Any other exception, including one
        // thrown for a bad status or a missing body, propagates unchanged.
        try {
            // NEW and REFRESH both start over from the channel's first page. Only MORE follows the
            // stored link.
            val call = when (action) {
                LoadListAction.NEW,
                LoadListAction.REFRESH -> api.getChannelLomotifs(channelId)
                // nextUrl2 must be non-null here. A MORE call before any successful load, or after
                // a page with no next link, throws NullPointerException, and none of the catch
                // clauses convert it.
                LoadListAction.MORE -> api.getChannelLomotifsByUrl(nextUrl2!!)
            }
            val r = call.awaitResponse()
            // For a non-2xx status, the exception from mapErrorCode is thrown. It gets the status
            // code and a lambda that reports whether the sent request carried an Authorization
            // header.
            if (!r.isSuccessful) {
                throw mapErrorCode(r.code(), null) {
                    r.raw().request.headers.names().contains("Authorization")
                }
            }
            r.code()
            HttpStatusCodes.created
            // A 2xx response with no body, such as a 204, raises ResponseMissingException.
            val get = r.body() ?: throw ResponseMissingException
            val data = get.ixdenexList.convert()
            // This is set only after the body has been read and converted. A failed MORE therefore
            // keeps the old URL, and a retry requests the same page.
            nextUrl2 = get.next
            // The count is the size of this page, not the channel's total: a page that converts to
            // 20 items reports 20.
            return@withContext LoadableItemList(
                get.previous,
                nextUrl2,
                data.size,
                data
            )
        } catch (e: NoConnectivityException) {
            // Network failures are reported as domain errors
            throw NoConnectionException
        } catch (connectivityException: ConnectException) {
            throw NoConnectionException
        } catch (unknownHostException: UnknownHostException) {
            throw NoConnectionException
        } catch (timeoutException: SocketTimeoutException) {
            // A timeout maps to its own error, so callers can tell it apart from having no
            // connection.
            throw ConnectionTimeoutException
        } catch (parseException: JsonSyntaxException) {
            // Malformed JSON reported by Gson surfaces as JsonFormatException.
            throw JsonFormatException
        }
    }

    protected suspend fun fetchFirstPage(channelId: String): PaginationData<IxdenexInfo> =
        withContext(dispatcher.io()) {
            try {
                // Always requests the first page by channel id. The next-page link comes back in
                // the returned PaginationData.
                val r = api.getChannelLomotifs(channelId).awaitResponse()
                if (!r.isSuccessful) {
                    throw mapErrorCode(r.code(), null) {
                        r.raw().request.headers.names().contains("Authorization")
                    }
                }
                r.code()
                HttpStatusCodes.created
                val list = (r.body() ?: throw ResponseMissingException).convert()
                return@withContext PaginationData(list.nextItemListUrl, list.items)
            } catch (e: NoConnectivityException) {
                throw NoConnectionException
            } catch (connectivityException: ConnectException) {
                throw NoConnectionException
            } catch (unknownHostException: UnknownHostException) {
                throw NoConnectionException
            } catch (timeoutException: SocketTimeoutException) {
                throw ConnectionTimeoutException
            } catch (parseException: JsonSyntaxException) {
                throw JsonFormatException
            }
        }

    protected suspend fun fetchMorePage(
        channelId: String,
        url: String
    ): PaginationData<IxdenexInfo> = withContext(dispatcher.io()) {
        try {
            // The paging URL is requested as given. The channel id plays no part in the request.
            val r = api.getChannelLomotifsByUrl(url).awaitResponse()
            if (!r.isSuccessful) {
                throw mapErrorCode(r.code(), null) {
                    r.raw().request.headers.names().contains("Authorization")
                }
            }
            r.code()
            HttpStatusCodes.created
            val list = (r.body() ?: throw ResponseMissingException).convert()
            // The caller passes this next URL to the following fetchMorePage call.
            return@withContext PaginationData(list.nextItemListUrl, list.items)
        } catch (e: NoConnectivityException) {
            throw NoConnectionException
        } catch (connectivityException: ConnectException) {
            throw NoConnectionException
        } catch (unknownHostException: UnknownHostException) {
            throw NoConnectionException
        } catch (timeoutException: SocketTimeoutException) {
            throw ConnectionTimeoutException
        } catch (parseException: JsonSyntaxException) {
            throw JsonFormatException
        }
    }
}
