/*
 * Removes a clip from favorites through the API, running on Dispatchers.Default rather than an
 * injected dispatcher. An empty id is rejected with NotFoundException.Unspecified before any
 * request is made. The call is awaited, transport exceptions are translated into the same domain
 * errors the search source uses, and unsuccessful statuses go through mapErrorCode. A successful
 * response must carry a body unless its status is one of three listed codes.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import api.endpoints.AtomicClipsApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import api.client.HttpStatusCodes
import retrofit2.awaitResponse
import app.data.clip.ClipReporter

class APIUnfavoriteClips(
    private val api: AtomicClipsApi
) : ClipReporter {
    override suspend fun reportClip(clipId: String) =
        withContext(Dispatchers.Default) {
            if (clipId.isEmpty()) {
                throw NotFoundException.Unspecified
            }
            val request = api.unfavoriteClip(clipId)

            val response = try {
                request.awaitResponse()
            } catch (t: Throwable) {
                // No connection, unknown host and refused connection map to NoConnectionException,
                // and socket timeouts map to ConnectionTimeoutException. JSON parse errors map to
                // JsonFormatException, and any other throwable propagates as thrown.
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
                    response.raw().request.headers.names().contains("Authorization")
                }
            }

            // These statuses are accepted without a body
            if (response.code() != HttpStatusCodes.OK &&
                response.code() != HttpStatusCodes.noContent &&
                response.code() != HttpStatusCodes.created &&
                response.body() == null
            ) {
                // Reached only for a successful status other than OK, noContent or created whose
                // body is null. For example, noContent with no body returns normally, while any
                // other successful status with no body throws here.
                throw ResponseMissingException
            }
        }
}
