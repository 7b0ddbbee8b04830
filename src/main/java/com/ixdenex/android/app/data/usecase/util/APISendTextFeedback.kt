/*
 * Sends a text feedback string to the report endpoint on the IO dispatcher and returns nothing on
 * success. It uses the same await, exception mapping and mapErrorCode steps as the update info
 * fetch. It then checks the body only for status codes outside a fixed set.
 */
package com.ixdenex.android.app.data.usecase.util

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.util.FeedbackSender
import api.endpoints.ReportApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APISendTextFeedback(
    private val api: ReportApi,
    private val dispatcherProvider: DispatcherProvider
) : FeedbackSender {
    override suspend fun sendFeedback(feedback: String) {
        withContext(dispatcherProvider.io) {
            val call = api.sendFeedback(feedback)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Only network, timeout and JSON syntax failures are translated; other throwables,
                // cancellation included, pass through as thrown.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (!response.isSuccessful) {
                throw mapErrorCode(response.code(), null) {
                    // Tells mapErrorCode whether the request was sent with an Authorization
                    // header.
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            // A missing body is only an error for status codes other than these
            if (response.code() != HttpStatusCodes.OK &&
                response.code() != HttpStatusCodes.created &&
                response.code() != HttpStatusCodes.noContent &&
                response.body() == null
            ) {
                // For example, a successful status other than OK, created or noContent that has a
                // null body lands here; the body is not read for any other purpose.
                throw ResponseMissingException
            }
        }
    }
}
