/*
 * Registers an account with an email, an optional username, a password and a device language tag,
 * then stores the returned auth key. The call runs on the IO dispatcher, and transport exceptions
 * are translated to domain errors. A success must carry a body with a key. A failed response has
 * its error body parsed and passed with the status code to mapSignUpError, which picks a
 * field-specific exception.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import api.endpoints.AuthApi
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.SignUpUseCase
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import kotlinx.coroutines.withContext
import pagination.LanguageFormatter
import pagination.LocaleWrapper
import retrofit2.awaitResponse

class APISignupUser(
    private val api: AuthApi,
    private val dispatcher: DispatcherProvider
) : SignUpUseCase {
    /**
     * Maps the status code and error body of a failed sign up to a domain exception.
     */
    private fun mapSignUpError(code: Int, errorJson: JsonObject?): Throwable {
        // Only 4xx codes are inspected. Every other code, and a 4xx with no parsed error body,
        // returns ProblemUnknownException.EMPTY, so this function never returns null.
        return when (code) {
            in 400..499 -> {
                // Fields are checked in the order email, username, password, so a body naming both
                // email and username yields an email exception.
                if (errorJson != null) {
                    // Handle custom errors
                    if (errorJson.has("email")) {
                        val codeAttr = errorJson.getAsJsonObject("email")?.let { it.get("code").asInt }
                        // Code 102 on the email field maps to InUseException. Any other code, for
                        // example {"email":{"code":5}}, gives EmailException.InvalidException.
                        if (codeAttr == 102) EmailException.InUseException
                        else EmailException.InvalidException
                    } else if (errorJson.has("username")) {
                        // Code 102 means the username is already taken
                        val errCode = errorJson.getAsJsonObject("username")?.let { it.get("code").asInt }
                        // Any username code other than 102 is reported as
                        // UsernameException.CharacterInvalidException.
                        if (errCode == 102) UsernameException.AlreadyTakenException()
                        else UsernameException.CharacterInvalidException
                    } else if (errorJson.has("password")) {
                        PasswordValidationException.InvalidException
                    } else {
                        ProblemUnknownException.EMPTY
                    }
                }
                else {
                    ProblemUnknownException.EMPTY
                }
            }
            // Not defined cases
            else -> ProblemUnknownException.EMPTY
        }
    }

    /**
     * Computed once per instance on the first signUp, so a later change of the default locale is
     * not sent. The language from LanguageFormatter is lowercased using the default locale.
     */
    private val locale by lazy {
        LanguageFormatter(LocaleWrapper(Locale.getDefault())).getLanguage().lowercase(Locale.getDefault())
    }

    /**
     * Registers a new account and saves the returned auth token.
     */
    override suspend fun signUp(
        email: String,
        username: String?,
        password: String
    ) {
        withContext(dispatcher.io()) {
            val response = try {
                // The language string goes as the fourth argument of register, after username,
                // email and password, and the username may be null.
                api.register(username, email, password, locale).awaitResponse()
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

            // Register success
            if (response.isSuccessful) {
                // A successful response whose body or key is null throws ResponseMissingException
                // before anything is saved.
                val body = response.body()

                // Expected body to include the auth key
                val token = body?.key ?: throw ResponseMissingException
                UserAuth.saveToken(token)
                return@withContext
            }
            // Handle error code
            else {
                val errorJson = response.errorBody()?.let { it.parseBodyJson() }
                val exception: Throwable? = mapSignUpError(response.code(), errorJson)
                if (exception != null) {
                    throw exception
                }
                throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
            }
        }
    }
}
