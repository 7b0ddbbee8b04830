/*
 * Fetches signed upload URLs for bug report media from AppUpdateApi, sending the requested file
 * types in one request per call. The call is awaited on the provider's io() dispatcher. Transport
 * and parse failures become domain errors, a successful response with no body raises
 * ResponseMissingException, and any other status is turned into an exception by mapErrorCode. On
 * success, each item in the response's files list is converted into an UploadFileSignedUrlItem.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.settings.UploadFileSignedUrlItem
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.feedback.UploadUrlFetcher
import dispatchers.DispatcherProvider
import api.endpoints.AppUpdateApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIGetBugReportMediaUploadUrls(
    private val api: AppUpdateApi,
    private val dispatcher: DispatcherProvider
) : UploadUrlFetcher {
    override suspend fun fetchUploadUrls(fileTypes: List<String>): List<UploadFileSignedUrlItem> {
        return withContext(dispatcher.io()) {
            val call = api.getBugReportUploadUrls(fileTypes = fileTypes)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Catching Throwable also catches coroutine cancellation, which falls to the else
                // branch and is rethrown unchanged, as is any other error not listed here.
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
                if (response.body() == null) {
                    throw ResponseMissingException
                }
                // The body is known to be non-null here, but a null files list still gives an
                // empty list rather than an error, so an empty result can mean either no files or
                // a missing field.
                response.body()?.files?.map { it.convert() } ?: listOf()
            } else {
                throw mapErrorCode(response.code(), null) {
                    // Whether the failed request carried an Authorization header
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
