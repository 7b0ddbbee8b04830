/*
 * Sends a clip's new privacy, name and tags to the server on the IO dispatcher and returns nothing
 * on success. Any failure becomes a domain exception. Transport errors from the awaited call
 * become connection, timeout or JSON errors. Unsuccessful status codes go through mapErrorCode. A
 * successful code other than the three listed must carry a body.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import api.client.HttpStatusCodes
import api.endpoints.AtomicClipsApi
import app.data.clip.ClipUpdater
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

class APIUpdateClipDetails(
    private val api: AtomicClipsApi,
    private val dispatcherProvider: DispatcherProvider
) : ClipUpdater {
    override suspend fun updateClip(id: String, privacy: PrivacyCodes, name: String, tags: String) {
        withContext(dispatcherProvider.io()) {
            // Privacy travels as its code value, not as the enum itself.
            val call = api.updateClipDetails(id, privacy.code, name, tags)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Only the listed transport types are translated; anything else, coroutine
                // cancellation included, falls to the else branch and is rethrown unchanged.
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
                // The lambda tells mapErrorCode whether the sent request carried an Authorization
                // header, read from the raw OkHttp request.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            when (response.code()) {
                HttpStatusCodes.OK, HttpStatusCodes.noContent, HttpStatusCodes.created -> {
                    // Do nothing
                }
                else -> {
                    // Reached only for other 2xx codes. For example, a 202 with no body throws
                    // here, while a 204 returns normally.
                    if (response.body() == null) {
                        throw ResponseMissingException
                    }
                }
            }
        }
    }
}
