/*
 * Implements the social session service on top of the Facebook SDK and the backend social-account
 * API. getSession first makes sure the SDK holds an unexpired token with no required permission
 * declined, launching the login flow otherwise. It then sends that token to the backend. The HTTP
 * status and error body decide the result: saved key and sign-up flag, a retry, a not-logged-in
 * result, a Graph profile lookup, or a domain exception. refreshSession unlinks the account on the
 * server before logging out of Facebook. Network work runs on the IO dispatcher, and the SDK's
 * current access token is the state shared by the token checks and request building.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.AuthResult
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.social.fbLogin.FacebookLogin
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import api.endpoints.SocialAccountApi
import dispatchers.DispatcherProvider
import retrofit2.awaitResponse

class ConnectivityFacebook(
    private val api: SocialAccountApi,
    private val activityContext: Context,
    private val dispatcher: DispatcherProvider
) : SocialSessionService {
    /**
     * Used both to launch login and to check declined permissions, so the two stay in step.
     */
    private val permissionType = FacebookLogin.PermissionType.General

    /**
     * The SDK singleton is fetched only when disconnect first runs.
     */
    private val loginManager by lazy { LoginManager.getInstance() }

    override suspend fun getSession(): AuthResult {
        // Login runs only when the token is missing, expired or has a required permission
        // declined; otherwise the current token is reused, and the backend exchange starts only
        // after this returns.
        if (!hasActiveToken() || !hasPermission(permissionType)) {
            FacebookLogin.loginOrThrow(activityContext, permissionType)
        }
        return internalRegisterViaFacebook()
    }

    override suspend fun refreshSession() {
        return withContext(dispatcher.io()) {
            // With a logged-in user, the server unlink comes first, and Facebook logout happens
            // only after it succeeds, so a failed unlink leaves the Facebook session in place.
            if (isUserLoggedIn()) {
                val input = buildAccessToken()
                val inputData = SocialAccountUser(input)
                try {
                    val response = api.unlinkSocialAccount(inputData).awaitResponse()
                    if (response.isSuccessful) {
                        disconnect()
                        return@withContext
                    }

                    val errorHttpCode = response.code()
                    // The body is parsed before the status is checked, so a 404 with a non-JSON
                    // body ends as JsonFormatException rather than NotFoundException.
                    val errorJson = JsonParser.parseString(response.errorBody()?.string()).asJsonObject

                    // Only 400 bodies are inspected further; 404 maps to a user-not-found error
                    // and every other code to an unknown problem.
                    if (errorHttpCode != HttpURLConnection.HTTP_BAD_REQUEST) {
                        if (errorHttpCode == HttpURLConnection.HTTP_NOT_FOUND) throw NotFoundException.User
                        throw ProblemUnknownException.getEmpty()
                    }

                    if (errorJson.has("password")) {
                        val passwordErrorCode = errorJson.getAsJsonObject("password")
                            .get("code")
                            .asString
                        // Only password code "106" gets its own exception; every other 400 falls
                        // through to the default mapping, with the status passed for both
                        // arguments.
                        if (passwordErrorCode == "106") {
                            throw SocialFeatureException.PasswordNotSetException
                        }
                    }

                    throw mapDefaultErrorCode(errorHttpCode, errorHttpCode)
                } catch (ex: Throwable) {
                    // The domain exceptions thrown inside the try also land here and pass through
                    // unchanged; only the timeout and JSON syntax errors are translated.
                    throw when (ex) {
                        is NoConnectionException -> NoConnectionException
                        is SocketTimeoutException -> ConnectionTimeoutException
                        is JsonSyntaxException -> JsonFormatException
                        else -> ex
                    }
                }
            } else {
                // With no logged-in user there is no server call, only a local Facebook logout.
                disconnect()
            }
        }
    }

    /**
     * Runs the login flow again with the same permissions and makes no backend call.
     */
    override suspend fun revokeSession() {
        FacebookLogin.loginOrThrow(activityContext, permissionType)
    }

    private suspend fun fetchUserDetails(): AuthResult {
        return withContext(dispatcher.io()) {
            // Suspends until FetchUserDetailsCallback resumes the continuation, which bridges the
            // SDK's async callback into this coroutine.
            suspendCoroutine { continuation: Continuation<AuthResult> ->
                val parameters = Bundle()
                // The callback reads name and, when present, email and gender.
                parameters.putString("fields", "id,name,email,gender")

                val callback = FetchUserDetailsCallback(continuation)
                // execute the request
                GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/", callback)
                    .apply {
                        this.parameters = parameters
                    }.executeAsync()
            }
        }
    }

    /**
     * Build a social access token to make server requests
     */
    private fun buildAccessToken(): SocialAccessToken {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        // The pattern writes a literal Z, so the formatter must use UTC for the suffix to hold.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val accessToken = AccessToken.getCurrentAccessToken()
        val userId = accessToken?.userId
        val token = accessToken?.token
        // With no current token, token and user id are null and expiry is empty, but the request
        // is still built.
        val expiry = accessToken?.expires?.let { formatter.format(it) } ?: ""

        return SocialAccessToken(
            "facebook",
            token,
            userId,
            expiry
        )
    }

    private suspend fun internalRegisterViaFacebook(): AuthResult {
        return withContext(dispatcher.io()) {
            val input = buildAccessToken()
            val inputData = SocialAccountUser(input)
            try {
                val response = api.loginWithSocialAccount(inputData).awaitResponse()
                if (response.isSuccessful) {
                    val token = response.body()?.key
                    // 201 marks an account created by this call; any other 2xx is an existing
                    // user.
                    val isSignUp = response.code() == HttpURLConnection.HTTP_CREATED
                    UserAuth.saveToken(token)
                    return@withContext AuthResult(inputData.username, inputData.email, true, isSignUp)
                } else {
                    // Every non-2xx response logs out of Facebook before its status is examined.
                    disconnect()
                    val errorHttpCode = response.code()
                    val errorJson = JsonParser.parseString(response.errorBody()?.string()).asJsonObject

                    // On 400, an object under access_token fails authentication, another
                    // access_token value reruns the whole exchange, and a username error returns a
                    // not-logged-in result; 403 means the Facebook account is taken, and 404 falls
                    // back to the Graph profile.
                    return@withContext when (errorHttpCode) {
                        HttpURLConnection.HTTP_BAD_REQUEST -> {
                            if (errorJson.has("access_token")) {
                                if (errorJson.get("access_token").isJsonObject) throw AuthenticationFailException
                                internalRegisterViaFacebook()
                            } else if (errorJson.has("username")) {
                                AuthResult(loggedIn = false, isNewUser = false)
                            } else {
                                throw AuthenticationFailException
                            }
                        }
                        HttpURLConnection.HTTP_FORBIDDEN -> {
                            throw SocialFeatureException.AlreadyTakenException
                        }
                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            fetchUserDetails()
                        }
                        else -> throw ProblemUnknownException.getEmpty()
                    }
                }
            } catch (ex: Throwable) {
                // Exceptions thrown by the status handling above, including the recursive call,
                // are caught here too, so logout runs again before the same mapping as
                // refreshSession.
                disconnect()
                throw when (ex) {
                    is NoConnectionException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> ex
                }
            }
        }
    }

    // Check if facebook token is active
    private fun hasActiveToken(): Boolean {
        val currentToken = AccessToken.getCurrentAccessToken()
        return currentToken != null && !currentToken.isExpired
    }

    // Check that a token exists and that the user declined none of the permissions of the given type
    private fun hasPermission(permissionType: FacebookLogin.PermissionType): Boolean {
        val currentToken = AccessToken.getCurrentAccessToken()
        return currentToken != null && currentToken
            .declinedPermissions
            .none {
                // Only declined permissions fail the check; a permission that was never asked for
                // or answered does not.
                permissionType.permissions.contains(it)
            }
    }

    override fun disconnect() {
        // Clears only the local SDK session; backend state is untouched.
        loginManager.logOut()
    }
}
