/*
 * Sends a password-reset request for an email address and ends in either a normal return or a
 * domain exception. Transport failures while awaiting the Retrofit call become domain errors. A
 * successful HTTP response is accepted only for the listed status codes or a non-null body. Any
 * other response goes to mapErrorCode. No withContext is used, so the call suspends on the
 * caller's dispatcher.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import api.client.HttpStatusCodes
import api.endpoints.PasswordApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.auth.ForgotPasswordUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIResetPassword(
    private val api: PasswordApi
) : ForgotPasswordUseCase {

    /**
     * Sends a password reset request for the given email to the server.
     */
    override suspend fun requestPasswordReset(email: String) {
        // Send password reset request
        val response = try {
            api.requestPasswordReset(email).awaitResponse()
        } catch (ex: Throwable) {
            // Catching Throwable means coroutine cancellation also lands here. It falls into the
            // else branch and is rethrown unchanged, as is any unlisted exception.
            throw when (ex) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> ex
            }
        }

        if (response.isSuccessful) {
            val body = response.body()
            // A 2xx response passes if its code is OK, noContent or created, or if it carries any
            // body. For example, another 2xx code with an empty body throws
            // ResponseMissingException.
            if (response.code() == HttpStatusCodes.OK
                || response.code() == HttpStatusCodes.noContent
                || response.code() == HttpStatusCodes.created
                || body != null
            ) return // Successful status code and/or response body

            // Wrong response structure
            throw ResponseMissingException
        }
        // Handle error codes
        else throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
    }
}
