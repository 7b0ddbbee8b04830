/*
 * Sends only a clip's privacy code to the server, switching to the IO dispatcher, and completes
 * silently when the server accepts it. Transport failures from the awaited call become domain
 * connection, timeout or JSON exceptions. Unsuccessful status codes become whatever mapErrorCode
 * returns. A successful code other than 200, 201 or 204 must carry a body.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import api.client.HttpStatusCodes
import api.endpoints.AtomicClipsApi
import app.data.clip.ClipPrivacyUpdater
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import retrofit2.awaitResponse

class APIUpdateClipPrivacy(
    private val api: AtomicClipsApi,
    private val dispatcherProvider: DispatcherProvider
) : ClipPrivacyUpdater {
    override suspend fun updatePrivacy(id: String, privacy: PrivacyCodes) {
        withContext(dispatcherProvider.io()) {
            // The enum is passed as its code value.
            val call = api.updateClipPrivacy(id, privacy.code)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Unlisted throwables, cancellation included, escape unchanged through the else
                // branch instead of being wrapped.
                throw when (e) {
                    is NoConnectivityException -> NoConnectionException
                    is ConnectException -> NoConnectionException
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> throw e
                }
            }
            if (!response.isSuccessful) {
                // The second argument is null here; the lambda reports whether the raw request had
                // an Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            when (response.code()) {
                HttpStatusCodes.OK, HttpStatusCodes.noContent, HttpStatusCodes.created -> {
                    // Do nothing
                }
                else -> {
                    // For example, a 206 response with a null body throws
                    // ResponseMissingException, whereas a 200 with no body passes through the
                    // first branch.
                    if (response.body() == null) {
                        throw ResponseMissingException
                    }
                }
            }
        }
    }
}
