/*
 * Submits a bug report's feedback text, feedback code and up to three already uploaded file URLs
 * to AppUpdateApi. The body is built from the arguments and posted on the io() dispatcher. The
 * response is only checked, never read: the function returns Unit on success and throws a domain
 * exception otherwise. Failures while awaiting are translated as in the fetchers, and unsuccessful
 * statuses go through mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.BugReportBody
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.settings.UploadFileSignedUrlItem
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackTextSubmitter
import dispatchers.DispatcherProvider
import api.endpoints.AppUpdateApi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIPostBugReport(
    private val api: AppUpdateApi,
    private val dispatcher: DispatcherProvider
) : FeedbackTextSubmitter {
    override suspend fun submitText(
        text: String,
        feedbackCode: String,
        urls: List<UploadFileSignedUrlItem>
    ) {
        withContext(dispatcher.io()) {
            // URLs are placed by position: items 0, 1 and 2 become file1..file3. Missing items
            // leave that field null, and any beyond the third are dropped.
            val body = BugReportBody(
                feedback = text,
                feedbackCode = feedbackCode,
                fileUrl1 = urls.getOrNull(0)?.url,
                fileUrl2 = urls.getOrNull(1)?.url,
                fileUrl3 = urls.getOrNull(2)?.url
            )
            val call = api.postBugReport(body = body)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // As in the fetchers, cancellation and any other throwable not listed here are
                // rethrown unchanged.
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
                // Only successful responses reach this check. OK, noContent and created are
                // accepted whether or not a body came back. Any other successful code is rejected
                // with ResponseMissingException when its body is null, and accepted otherwise
                // without the body being read.
                when (response.code()) {
                    HttpStatusCodes.OK, HttpStatusCodes.noContent, HttpStatusCodes.created -> {
                    }
                    else -> {
                        if (response.body() == null) {
                            throw ResponseMissingException
                        }
                    }
                }
            } else {
                // The thrown exception comes from mapErrorCode, given the status code and null;
                // the Authorization header check is passed as a lambda rather than as a value
                // computed up front.
                throw mapErrorCode(response.code(), null) {
                    // Whether the failed request carried an Authorization header
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
