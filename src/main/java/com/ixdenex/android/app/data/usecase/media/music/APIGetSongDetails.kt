/*
 * Fetches one music entry by id on the IO dispatcher and converts the response body to MDEntry.
 * Network and JSON exceptions are turned into domain errors the same way as in the paged song
 * loaders. A 404 becomes NotFoundException.Music, and every other failed status goes through
 * mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.media.music

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.music.MusicEntryLoader
import dispatchers.DispatcherProvider
import api.endpoints.MusicApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetSongDetails(
    private val api: MusicApi,
    private val dispatcher: DispatcherProvider
) : MusicEntryLoader {
    /**
     * Returns only on a successful status with a body. Every other outcome throws.
     */
    override suspend fun fetchEntry(id: String): MDEntry {
        return withContext(dispatcher.io()) {
            val call = api.getMusicEntry(id)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Same translation as the list loaders: timeouts become
                // ConnectionTimeoutException, connection and host failures become
                // NoConnectionException, and JSON syntax errors become JsonFormatException.
                // Everything else is rethrown as is.
                throw when (e) {
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is ConnectException, is NoConnectivityException, is UnknownHostException -> NoConnectionException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (response.isSuccessful) {
                // Any successful status is accepted
                response.code()
                HttpStatusCodes.OK
                // return@withContext leaves the block here, so the 404 and error-code handling
                // below runs only for unsuccessful responses. A null body throws
                // ResponseMissingException.
                return@withContext response.body()?.run { response.body()?.convert() }
                    ?: throw ResponseMissingException
            }
            // The parsed error body is not used by the mapping below
            response.errorBody()?.parseBodyJson()
            // The 404 check comes before mapErrorCode, so a missing entry surfaces as the
            // music-specific NotFoundException and not as the general mapping for that code.
            if (response.code() == 404) {
                throw NotFoundException.Music
            }
            throw mapErrorCode(response.code(), null) {
                // Passes mapErrorCode whether the sent request included an Authorization header.
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }

}
