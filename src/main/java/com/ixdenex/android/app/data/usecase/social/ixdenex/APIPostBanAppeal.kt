/*
 * Submits the appeal text for the given id through the API inside an IO dispatcher context and
 * returns Unit on success. Thrown network, timeout and Gson errors are mapped to domain
 * exceptions. Non-2xx statuses are converted by mapErrorCode, and a successful reply without a
 * body is rejected.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexAppealUseCase
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import api.endpoints.AppUpdateApi
import retrofit2.awaitResponse
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIPostBanAppeal(
    private val api: AppUpdateApi,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
) : IxdenexAppealUseCase {
    override suspend fun appealIxdenex(ixdenexId: String, appeal: String) {
        withContext(dispatcherProvider.io()) {
            // Neither argument is checked before it is handed to the endpoint.
            val call = api.postBanAppeal(ixdenexId, appeal)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Connection and DNS failures map to NoConnectionException, socket timeouts to
                // ConnectionTimeoutException and Gson errors to JsonFormatException. Any other
                // throwable, cancellation included, is rethrown.
                when (e) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> throw NoConnectionException
                    is SocketTimeoutException -> throw ConnectionTimeoutException
                    is JsonSyntaxException -> throw JsonFormatException
                    else -> throw e
                }
            }
            if (response.isSuccessful) {
                // Every 2xx reply needs a body even though its value is discarded. A 204 reply,
                // whose body Retrofit gives as null, therefore throws here.
                response.body() ?: throw ResponseMissingException
            } else {
                // The status code goes to mapErrorCode together with a lambda that checks the raw
                // request's header names for Authorization.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
