/*
 * Asks the profile endpoint to resend the verification email, then stores the current time in
 * milliseconds under KEY_VERIFICATION_EMAIL_LAST_SENT in AppPreferences. Transport exceptions
 * become domain errors and non-2xx codes go to mapErrorCode. Any thrown error ends the method
 * before the time is written, so a failed send leaves the stored time unchanged.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.user.SyncUserData
import dispatchers.DispatcherProvider
import api.endpoints.ProfileApi
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIResendVerificationEmail(
    private val api: ProfileApi,
    private val dispatcherProvider: DispatcherProvider
) : SyncUserData {

    override suspend fun syncUserData() {
        // The network wait and the preference write both run on the default dispatcher, and the
        // caller resumes only after the whole block finishes.
        withContext(dispatcherProvider.default()) {
            val call = api.resendVerificationEmail()
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Connectivity, timeout and JSON exceptions map to domain errors, and anything
                // else is rethrown as is.
                throw when (e) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }

            if (!response.isSuccessful) {
                // The lambda reports whether the request carried an Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }

            // A 2xx status other than OK, noContent or created with no body counts as missing,
            // while those three pass even when the body is null.
            if (response.code() != HttpStatusCodes.OK &&
                response.code() != HttpStatusCodes.noContent &&
                response.code() != HttpStatusCodes.created &&
                response.body() == null
            ) {
                throw ResponseMissingException
            }

            // write time to disk
            AppPreferences.getEditor().putLong("KEY_VERIFICATION_EMAIL_LAST_SENT", System.currentTimeMillis()).apply()
        }
    }
}
