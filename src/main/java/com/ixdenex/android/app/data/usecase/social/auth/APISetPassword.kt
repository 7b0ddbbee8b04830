/*
 * Submits a new password and its repeat to the server on the IO dispatcher and stores the auth key
 * from a successful reply. Transport exceptions become domain errors in the same way as the reset
 * request, and a success without a body becomes ResponseMissingException. Error responses are
 * mapped first by the local 400 and 401 rules, and only then by mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import api.endpoints.PasswordApi
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.usecase.social.auth.ResetPasswordUseCase
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APISetPassword(
    private val api: PasswordApi,
    private val dispatcherProvider: DispatcherProvider
) : ResetPasswordUseCase {
    /**
     * Posts the new password change form to the server to reset the account password.
     */
    override suspend fun resetPassword(newPassword: String, repeatPassword: String) {
        // The network call and the token save both run inside withContext, so resetPassword
        // returns only after the token is stored or an exception has been thrown.
        withContext(dispatcherProvider.io) {
            val response = try {
                api.changePassword(newPassword, repeatPassword).awaitResponse()
            } catch (ex: Throwable) {
                // Convert all exceptions to Domain error class
                throw when (ex) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> ex
                }
            }

            // Attempt to reset password
            if (response.isSuccessful) {
                // Password change successful and authorized
                val body = response.body() ?: throw ResponseMissingException
                // The key is read only after the null check above, so a success without a body
                // throws before any token is saved.
                UserAuth.saveToken(body.key)
                return@withContext
            }
            // Handle error codes
            else {
                val errorJson = response.errorBody()?.let { it.parseBodyJson() }
                val errorException: (Int, JsonObject?) -> Throwable? = { code: Int, json: JsonObject? ->
                    when (code) {
                        // A 400 counts as a password validation failure only when the error body
                        // has a new_password2 key, giving
                        // PasswordValidationException.InvalidException. A body without that key,
                        // or no body at all (json null, so the check is not true), gives
                        // AccountException.UnableToSetPasswordException.
                        400 -> if (json?.has("new_password2") != true) {
                            AccountException.UnableToSetPasswordException
                        } else PasswordValidationException.InvalidException
                        401 -> SessionExpireException
                        else -> null
                    }
                }
                // Codes other than 400 and 401 yield null here and fall through to mapErrorCode.
                // Its lambda reports whether the sent request carried an Authorization header.
                val exception = errorException(response.code(), errorJson)
                if (exception != null) {
                    throw exception
                }
                throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
            }
        }

    }

}
