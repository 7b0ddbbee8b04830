/*
 * Loads the list of bug report options from AppUpdateApi and converts each raw entry into a
 * BugReportOption. It follows the same steps as the upload URL fetcher: await the call on the io()
 * dispatcher, map connectivity, timeout and JSON failures to domain errors, and require a body on
 * success. For any other status, mapErrorCode builds the exception that is thrown.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.settings.BugReportOption
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.feedback.BugReportOptionFetcher
import dispatchers.DispatcherProvider
import api.endpoints.AppUpdateApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIGetFeedbackBugReportOptions(
    private val api: AppUpdateApi,
    private val dispatcher: DispatcherProvider
) : BugReportOptionFetcher {
    override suspend fun fetchBugReportOptions(feedbackCode: String?): List<BugReportOption> {
        return withContext(dispatcher.io()) {
            val call = api.getBugReportOptions()
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // ConnectException, UnknownHostException and NoConnectivityException all collapse
                // into NoConnectionException, so callers cannot tell which of them occurred.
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
                // The response body is itself the list, so an empty array gives an empty result;
                // the elvis fallback is not reached after the null check above.
                response.body()?.map { it.convert() } ?: listOf()
            } else {
                throw mapErrorCode(response.code(), null) {
                    // Whether the failed request carried an Authorization header
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
