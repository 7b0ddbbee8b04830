/*
 * Changes the user's password through PasswordApi on the IO dispatcher and saves the returned key
 * with UserAuth on success. Failures become domain exceptions in layers: transport errors first,
 * then field-specific password errors for a 400, then the general status-code mapping for every
 * other code.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.auth.PasswordChanger
import dispatchers.DispatcherProvider
import api.endpoints.PasswordApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIChangePassword(
    private val api: PasswordApi,
    private val dispatcherProvider: DispatcherProvider
) : PasswordChanger {
    /**
     * Returns normally only after a successful response whose key was saved.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String, repeatPassword: String) {
        withContext(dispatcherProvider.io) {
            val response = try {
                // All three strings go to the server unchecked, so whether the new and repeated
                // passwords match is decided only by the server's 400 response.
                api.changePasswordVerified(oldPassword, newPassword, repeatPassword).awaitResponse()
            } catch (error: Throwable) {
                when (error) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> throw NoConnectionException
                    is SocketTimeoutException -> throw ConnectionTimeoutException
                    is JsonSyntaxException -> throw JsonFormatException
                    else -> throw error
                }
            }
            if (response.isSuccessful) {
                // A success with no body throws ResponseMissingException before anything is saved,
                // so the stored token is only replaced by a key from a parsed body.
                val passwordChanged = response.body() ?: throw ResponseMissingException
                UserAuth.saveToken(passwordChanged.key)
            } else {
                // Maps a 400 to a password error by the field named in the error body.
                // old_password is checked before new_password2, so a body naming both gives
                // IncorrectException. A 400 with no parseable body gives InvalidException, and
                // every other code gives null.
                val toPasswordError: (Int, JsonObject?) -> Throwable? = { code, body ->
                    when (code) {
                        400 -> {
                            when {
                                body?.has("old_password") == true -> PasswordValidationException.IncorrectException
                                body?.has("new_password2") == true -> PasswordValidationException.NotMatchException
                                else -> PasswordValidationException.InvalidException
                            }
                        }
                        else -> null
                    }
                }
                // A non-null result is thrown here. For a 500, for example, toPasswordError
                // returns null, nothing is thrown, and control falls through to mapErrorCode.
                toPasswordError(response.code(), response.errorBody()?.parseBodyJson())?.also { t ->
                    throw t
                }
                // Reached only for codes other than 400, since every 400 yields a password
                // exception above; the lambda reports whether the request carried an Authorization
                // header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
