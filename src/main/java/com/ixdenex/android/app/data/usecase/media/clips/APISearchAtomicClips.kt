/*
 * Searches clips through the API one page at a time, keeping the server's next-page cursor between
 * calls. A REFRESH action starts a search for the term, a MORE action follows the stored cursor,
 * and any other action throws OperationInvalidException. Transport exceptions become domain errors
 * and unsuccessful statuses go through mapErrorCode. A successful body updates the cursor and is
 * converted into AtomicClip entities.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import api.endpoints.AtomicClipsApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import api.client.HttpStatusCodes
import retrofit2.awaitResponse
import app.data.clip.ClipSearchSource

class APISearchAtomicClips(
    private val api: AtomicClipsApi,
    private val dispatcherProvider: DispatcherProvider
) : ClipSearchSource {
    /**
     * Cursor shared across calls and replaced by every successful response. It stays null until a
     * search has returned one, so MORE before any REFRESH loads nothing.
     */
    private var nextPage: String? = null

    override suspend fun searchClips(searchTerm: String, action: LoadListAction): List<AtomicClip> =
        withContext(dispatcherProvider.io()) {
            val request = when (action) {
                LoadListAction.REFRESH -> api.searchAtomicClips(searchTerm)
                LoadListAction.MORE ->
                    // No next page left to load
                    if (nextPage == null) {
                        // Returns without sending a request, and the cursor stays null.
                        return@withContext emptyList()
                    } else {
                        api.getNextAtomicClips(nextPage!!)
                    }
                else -> throw OperationInvalidException
            }

            val response = try {
                request.awaitResponse()
            } catch (t: Throwable) {
                // Connectivity failures, unknown hosts and refused connections all become
                // NoConnectionException. Timeouts become ConnectionTimeoutException, malformed
                // JSON becomes JsonFormatException, and anything else is rethrown unchanged.
                throw when (t) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> {
                        NoConnectionException
                    }
                    is SocketTimeoutException -> {
                        ConnectionTimeoutException
                    }
                    is JsonSyntaxException -> {
                        JsonFormatException
                    }
                    else -> t
                }
            }

            if (!response.isSuccessful) {
                throw mapErrorCode(response.code(), null) {
                    // Tells mapErrorCode whether the request that was actually sent carried an
                    // Authorization header.
                    response.raw().request.headers.names().contains("Authorization")
                }
            }

            when (response.code()) {
                HttpStatusCodes.created -> {}
            }

            val result = response.body() ?: throw ResponseMissingException
            // On MORE this also overwrites the cursor, so a response with no next value ends
            // paging. A missing results list still yields an empty list.
            nextPage = result.next
            result.results?.map { it.convert() } ?: emptyList()
        }
}
