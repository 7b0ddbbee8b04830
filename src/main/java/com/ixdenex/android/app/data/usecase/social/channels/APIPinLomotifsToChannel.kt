/*
 * Sends a channel's pinned items to the API and returns the server's resulting pin list. The JSON
 * array body is parsed element by element into PinnedIxdenex values inside a LoadableItemList.
 * Transport exceptions are mapped to domain errors. A failed status is first passed to
 * mapStatusError, which handles 404. Every other failed status goes to mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.PinnedIxdenex
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.PinLomotifsUseCase
import api.endpoints.ChannelApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIPinLomotifsToChannel(
    private val api: ChannelApi
) : PinLomotifsUseCase {

    /**
     * Returns null for any code except 404, which tells the caller to fall through to
     * mapErrorCode. The error body is accepted but never read.
     */
    private fun mapStatusError(
        statusCode: Int,
        @Suppress("UNUSED_PARAMETER") errorBody: JsonObject?
    ): Throwable? {
        return when (statusCode) {
            404 -> NotFoundException.Channel
            else -> null
        }
    }

    /**
     * Each element must be an object with a string "ixdenex_id" and an int "order". A missing key
     * or the wrong type makes the accessors throw. For example, [{"ixdenex_id":"a","order":2}]
     * gives one item with id "a" and order 2. Array order is kept.
     */
    private fun parsePinnedLomotifs(jsonArray: JsonArray): LoadableItemList<PinnedIxdenex> {
        return jsonArray.map {
            val json = it.asJsonObject
            PinnedIxdenex(
                id = json.get("ixdenex_id").asString,
                order = json.get("order").asInt
            )
        }.run {
            LoadableItemList(items = this)
        }
    }

    override suspend fun pinLomotifs(
        channelId: String,
        pinnedLomotifs: List<PinnedIxdenex>
    ): LoadableItemList<PinnedIxdenex> {
        if (channelId == null) {
            throw NotFoundException.Channel
        }
        val response = try {
            // toMutableList hands the API a new list, not the caller's list.
            api.pinLomotifsToChannel(channelId, pinnedLomotifs.toMutableList()).awaitResponse()
        } catch (e: Throwable) {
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
            // The body is cast to JsonArray, so a null body throws ResponseMissingException.
            return response.body()?.let { parsePinnedLomotifs(it as JsonArray) }
                ?: throw ResponseMissingException
        } else {
            // When mapStatusError returns null, execution leaves this branch and reaches the
            // generic mapping below.
            mapStatusError(response.code(), response.errorBody()?.let { it.parseBodyJson() })?.let { throw it }
        }
        // Reached only for failed responses other than 404, because the success branch always
        // returns or throws.
        throw mapErrorCode(response.code(), null) {
            response.raw().request.headers.names().contains("Authorization")
        }
    }
}
