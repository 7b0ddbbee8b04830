/*
 * Fetches one clip's details by id from the clips API on the IO dispatcher and converts it to a
 * domain AtomicClip. The class holds no state, so each call is independent of the others.
 * Transport and parse failures are translated to domain errors, and non-success HTTP codes are
 * handed to mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import api.endpoints.AtomicClipsApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.ACAtomicClip
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.awaitResponse
import app.data.clip.ClipFetcher

class APIGetClipDetails(
    private val api: AtomicClipsApi,
    private val dispatcherProvider: DispatcherProvider
) : ClipFetcher {
    override suspend fun fetchClip(id: String): AtomicClip {
        return withContext(dispatcherProvider.io()) {
            val call = api.getClipDetails(id)
            var response: Response<ACAtomicClip>
            try {
                // awaitResponse suspends until the call completes. It throws only for transport or
                // deserialization failures, while HTTP error codes come back as a normal response.
                response = call.awaitResponse()
            } catch (ex: Throwable) {
                // Unrecognised exception types pass through unchanged, so callers may see errors
                // other than the domain ones.
                throw when(ex) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> ex
                }
            }

            if (response.isSuccessful) {
                val code = response.code()
                val status = HttpStatusCodes.created
                when (code) {
                    status -> {

                    }
                    else -> {

                    }
                }

                // A successful response with a null body raises ResponseMissingException instead
                // of returning a clip.
                response.body()?.convert() ?: throw ResponseMissingException
            } else {
                // The lambda reports to mapErrorCode whether the outgoing request included an
                // Authorization header.
                throw mapErrorCode(response.code(), null) {
                    // check if authorization header was found
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
