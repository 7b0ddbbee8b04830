/*
 * Asks AuthApi whether an email address is already registered and turns the answer into either a
 * return value or a domain exception.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.EmailTaken
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.auth.EmailChecker
import api.endpoints.AuthApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APICheckEmail(private val userAuthApi: AuthApi)
    : EmailChecker {

    /**
     * Returns only false: a taken email throws EmailException.InUseException, and a body whose
     * isTaken is null throws ResponseMissingException. Transport errors map to the same domain
     * exceptions as in the other API use cases, and any non-success code goes through
     * mapErrorCode.
     */
    override suspend fun isEmailTaken(email: String): Boolean {
        val response = try {
            userAuthApi.checkEmailTaken(email).awaitResponse()
        } catch (error: Throwable) {
            when (error) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw error
            }
        }
        if (!response.isSuccessful) {
            // The lambda tells mapErrorCode whether the request carried an Authorization header.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        val emailAvailability: EmailTaken = response.body() ?: throw ResponseMissingException
        val isTaken = emailAvailability.isTaken
        // Comparing with true handles the nullable flag, so a null value falls through to the
        // elvis check below.
        if (isTaken == true) {
            throw EmailException.InUseException
        }
        return isTaken ?: throw ResponseMissingException
    }
}
