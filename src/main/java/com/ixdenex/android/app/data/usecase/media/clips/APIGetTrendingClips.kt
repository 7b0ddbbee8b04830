/*
 * Pages through trending clips from AtomicClipsApi on the IO dispatcher, keeping the server's
 * next-page cursor between calls. REFRESH requests the first page, and MORE requests the page
 * named by the stored cursor. Each successful body replaces that cursor. Failures are mapped to
 * domain errors the same way for both actions.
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
import app.data.clip.ClipListSource
import dispatchers.DispatcherProvider
import api.endpoints.AtomicClipsApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import network.ResponseTracker
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetTrendingClips(
    private val api: AtomicClipsApi,
    private val dispatcherProvider: DispatcherProvider
) : ClipListSource {

    /**
     * Cursor from the last successful body. It is null before any load or when the server sends
     * none, and MORE then returns nothing.
     */
    private var next: String? = null

    override suspend fun getClips(action: LoadListAction): List<AtomicClip> = withContext(dispatcherProvider.io()) {
        val call = when (action) {
            LoadListAction.REFRESH -> api.getTrendingClips()
            // With no cursor, MORE returns an empty list at once without a network call, which
            // marks the end of paging.
            LoadListAction.MORE -> api.getMoreTrendingClips(next ?: return@withContext emptyList())
            else -> throw OperationInvalidException
        }
        val response = try {
            call.awaitResponse()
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
            response.code()
            ResponseTracker.onSuccessfulResponse()
            // Success
            response.body()?.let { body ->
                next = body.next
                // A body with null results yields an empty list, but its cursor is still kept.
                body.results?.map { it.convert() } ?: emptyList()
            } ?: throw ResponseMissingException
        } else throw mapErrorCode(response.code(), null) {
            response.raw().request.headers.names().contains("Authorization")
        }
    }
}
