/*
 * Sends the clear-notifications request through the injected NotificationApi and waits for its
 * response. Transport failures, unsuccessful status codes and a missing body are each turned into
 * domain exceptions. On success the method returns nothing, so callers only learn of failure
 * through what it throws.
 */
package com.ixdenex.android.app.data.usecase.social.notifications

import api.endpoints.NotificationApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import api.client.HttpStatusCodes
import retrofit2.awaitResponse
import app.notifications.NotificationCountSource
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIClearNotifications(private val api: NotificationApi) : NotificationCountSource {

    override suspend fun getUnreadCount() {
        val response = try {
            api.clearNotifications().awaitResponse()
        } catch (throwable: Throwable) {
            // Connection and host-lookup failures become NoConnectionException, socket timeouts
            // become ConnectionTimeoutException and malformed JSON becomes JsonFormatException.
            // Any other throwable is rethrown unchanged.
            throw when (throwable) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> throwable
            }
        }
        if (!response.isSuccessful) {
            // Passes mapErrorCode the status code and a check of whether the sent request carried
            // an Authorization header, read from the raw request that was actually sent.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        // Success codes without content are accepted even when the body is missing
        if (response.code() != HttpStatusCodes.OK &&
            response.code() != HttpStatusCodes.noContent &&
            response.code() != HttpStatusCodes.created &&
            response.body() == null
        ) {
            // Reached only for a successful code other than OK, noContent or created whose body is
            // null.
            throw ResponseMissingException
        }
    }
}
