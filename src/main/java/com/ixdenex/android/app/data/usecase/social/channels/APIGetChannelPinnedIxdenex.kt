/*
 * Loads a channel's pinned items and its regular item pages, then has the mapper merge each page
 * with the pinned list. reloadLomotifs refreshes the cached pinned list for every action except
 * More, then hands off to the inherited load. fetchFirstPage and fetchMorePage run the shared
 * await helper on the IO dispatcher. await reads the cached pinned list, so a page is only merged
 * with pins that were fetched before it. Transport and HTTP failures become domain exceptions
 * through mapException and the status-code mappers.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.ui.screen.channels.main.lomotifs.ChannelIxdenexMapper
import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.domain.entity.social.ixdenex.ChannelIxdenex
import com.ixdenex.android.domain.entity.social.ixdenex.PinnedIxdenex
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ChannelIxdenexUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelApi
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.awaitResponse
import network.ResponseTracker
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Keeps state between calls, so a single instance serves one channel listing at a time.
 */
class APIGetChannelPinnedIxdenex(
    private val api: ChannelApi,
    private val mapper: ChannelIxdenexMapper,
    private val dispatcher: DispatcherProvider
) : ChannelIxdenexUseCase() {

    /**
     * Stays null until the first successful pinned fetch. A failed fetch leaves the previous value
     * in place, because the throw skips this assignment.
     */
    private var pinnedLomotifs: List<PinnedIxdenex>? = null

    override suspend fun reloadLomotifs(channelId: String, action: LoadAction) {
        // More keeps the cached pins, so later pages merge with the same pinned set as the first
        // page. Any other action, such as a refresh, fetches the pinned list again before loading.
        if (action != LoadAction.More) {
            val call = api.getChannelPinnedLomotifs(channelId)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Any failure here, including a mapped one, aborts the method before load is
                // reached.
                throw mapException(e)
            }
            if (response.isSuccessful) {
                response.code()
                ResponseTracker.onSuccessfulResponse()
                // A successful response with no body raises ResponseMissingException instead of
                // clearing the cache.
                val jsonArray = response.body() ?: throw ResponseMissingException
                pinnedLomotifs = parsePinnedLomotifs(jsonArray)
            } else {
                val errorJson = response.errorBody()?.parseBodyJson()
                // A 404 becomes NotFoundException.Channel. Any other code falls through to
                // mapErrorCode, whose lambda reports whether the outgoing request carried an
                // Authorization header.
                mapErrorResponse(response.code(), errorJson)?.let { throw it }
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
        // Runs for every action, and only after any pinned refresh has succeeded.
        load(action, channelId)
    }

    override suspend fun fetchFirstPage(channelId: String): PaginationData<ChannelIxdenex> {
        return withContext(dispatcher.io) {
            await(api.getChannelLomotifs(channelId))
        }
    }

    override suspend fun fetchMorePage(channelId: String, url: String): PaginationData<ChannelIxdenex> {
        return withContext(dispatcher.io) {
            // A follow-up page is requested by its full next URL, so channelId is not used here.
            await(api.getNextPage(url = url))
        }
    }

    private suspend fun await(call: Call<ACIxdenexListResponse>): PaginationData<ChannelIxdenex> {
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            throw mapException(e)
        }
        if (response.isSuccessful) {
            response.code()
            ResponseTracker.onSuccessfulResponse()
            val data = response.body() ?: throw ResponseMissingException
            val lomotifs = data.ixdenexList.convert()
            // Null means pins were never loaded, so the page is mapped with no pinned entries.
            val pinnedLomotifs = pinnedLomotifs ?: listOf()
            val ixdenexList = mapper.mapToChannelLomotifs(lomotifs, pinnedLomotifs)
            // data.next is carried forward as the URL that fetchMorePage will later request.
            return PaginationData(data.next, ixdenexList)
        } else {
            // Unlike the pinned request, a 404 here gets no channel-specific mapping.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

    private fun mapErrorResponse(statusCode: Int, errorBody: JsonObject?): Throwable? {
        // Only the status code decides the result. It returns null for every code but 404, so the
        // caller can fall back.
        return if (statusCode == 404) NotFoundException.Channel else null
    }

    // Maps network and parsing failures of a request to domain errors
    private fun mapException(e: Throwable): Throwable {
        // Any other throwable, including coroutine cancellation, is returned unchanged and
        // rethrown as is.
        return when (e) {
            is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
            is SocketTimeoutException -> ConnectionTimeoutException
            is JsonSyntaxException -> JsonFormatException
            else -> e
        }
    }

    /**
     * Each element must be an object with "ixdenex_id" and "order"; otherwise this throws, and
     * since it runs outside the try, mapException never sees that error. An empty array yields an
     * empty list.
     */
    private fun parsePinnedLomotifs(jsonArray: JsonArray): List<PinnedIxdenex> {
        return jsonArray.map {
            val jsonObject = it.asJsonObject
            PinnedIxdenex(
                id = jsonObject["ixdenex_id"].asString,
                order = jsonObject["order"].asInt
            )
        }
    }
}
