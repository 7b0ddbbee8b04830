/*
 * Requests a project signed-URL object sized by clipCount from the upload API and returns the
 * response body, making the call on the IO dispatcher. Connection, timeout and JSON failures are
 * rethrown as domain exceptions. A success is reported to ResponseTracker before the body is
 * returned, and an error status becomes the exception built by mapErrorCode.
 */
package com.ixdenex.android.app.model.network.upload

import api.endpoints.VideoUploadApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import network.ResponseTracker
import retrofit2.awaitResponse

class AwsS3VideoUrlSource(private val dispatcherProvider: DispatcherProvider, private val uploadApi: VideoUploadApi) : VideoUrlSource {

    override suspend fun getUploadIxdenexClipUrls(clipCount: Int): IxdenexProjectSignedUrl {
        return withContext(dispatcherProvider.io()) {
            val call = uploadApi.requestProjectSignedUrl(clipCount)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Refused connections, unknown hosts and the interceptor's no-connectivity error
                // all become NoConnectionException; any Throwable not listed, including coroutine
                // cancellation, is rethrown unchanged.
                throw when (e) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            response.run {
                if (isSuccessful) {
                    ResponseTracker.onSuccessfulResponse()
                    // A successful response with a null body fails with ResponseMissingException
                    // instead of returning null.
                    body() ?: throw ResponseMissingException
                } else {
                    // tells whether the failed request was sent with credentials
                    throw mapErrorCode(code(), null) { raw().request.headers.names().contains("Authorization") }
                }
            }
        }
    }
}
