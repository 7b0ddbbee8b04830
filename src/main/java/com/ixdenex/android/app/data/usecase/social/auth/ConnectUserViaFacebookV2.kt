/*
 * Links the user's Facebook account to the app's account. execute first starts a Facebook login
 * when hasValidToken fails, or when the permission check is not skipped and hasRequiredPermissions
 * fails. It then calls internalRegisterViaFacebook, which sends the Facebook token, user id and
 * expiry, together with the given username and email, to SocialUserApi. On success the returned
 * key goes to UserSessionUtils; on a 404 the flow falls back to fetchUserDetails, which reads the
 * /me Graph profile. Both network paths run on dispatcher.io(), and low-level network and JSON
 * errors reach callers as domain exceptions.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import android.os.Bundle
import api.SocialUserApi
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.app.data.analytics.GenderAnalyticsHandler
import com.ixdenex.android.app.util.UserSessionUtils
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.ServerProblemException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.ConnectUserResult
import com.ixdenex.android.domain.usecase.social.auth.ConnectUserUseCase
import com.ixdenex.android.social.fbLogin.FacebookLogin
import dispatchers.DispatcherProvider as CoroutineDispatcherProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import retrofit2.c

class ConnectUserViaFacebookV2(private val api: SocialUserApi, private val activityContext: Context, private val dispatcher: CoroutineDispatcherProvider) : ConnectUserUseCase {
    /**
     * Shared by login and execute, so the permissions requested match the permissions that execute
     * checks.
     */
    private val permissionType = FacebookLogin.PermissionType.General
    private val loginManager by lazy {
        LoginManager.e()
    }
    private val callbackManager by lazy {
        CallbackManager.Factory.a()
    }

    /**
     * Fetch the user details stored in Facebook
     */
    private suspend fun fetchUserDetails(): ConnectUserResult =
            withContext(dispatcher.io()) {
                // Turns the Graph callback into a suspending call; each handled branch of
                // onCompleted resumes the continuation exactly once.
                suspendCoroutine<ConnectUserResult> { continuation ->
                    val bundle = Bundle().apply {
                        // Limits the Graph response to these four fields; email and gender may
                        // still be absent, so they are read only after a has() check.
                        putString("fields", "id,name,email,gender")
                    }
                    GraphRequest.t.v(AccessToken.E.e(), "/me/", object : GraphRequest.Callback {
                        override fun onCompleted(response: GraphResponse) {
                            try {
                                // A null result is turned into a NullPointerException on purpose,
                                // so it reaches the catch below that maps it to a network or
                                // server error.
                                val result = response.d() ?: throw NullPointerException("response body missing")
                                // Removes every run of characters outside a-z, A-Z and 0-9, then
                                // lowercases with Locale.US; for example "Anna-Lee O'Hara" becomes
                                // "annaleeohara".
                                val name = result.getString("name").replace(Regex("[^a-zA-Z0-9]+"), "").lowercase(Locale.US)
                                val email = if (result.has("email")) result.getString("email") else null
                                // Log gender
                                if (result.has("gender")) {
                                    val gender = result.getString("gender")
                                    GenderAnalyticsHandler.logGender(gender)
                                }
                                // The account is not linked yet: this result only carries a
                                // suggested username and email for a new registration.
                                val connectedResult = ConnectUserResult(name, email, isConnected = false, isNewUser = true)
                                continuation.resume(connectedResult)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                continuation.resumeWithException(JsonFormatException)
                            } catch (error: NullPointerException) {
                                error.printStackTrace()
                                // The error's cause selects the exception: UnknownHostException
                                // gives NoConnectionException, SocketTimeoutException gives
                                // ConnectionTimeoutException, and any other cause, null included,
                                // gives ServerProblemException.
                                var throwable = response.b()?.f()?.cause
                                when (throwable) {
                                    is UnknownHostException -> throwable = NoConnectionException
                                    is SocketTimeoutException -> throwable = ConnectionTimeoutException
                                    else -> throwable = ServerProblemException
                                }
                                continuation.resumeWithException(throwable)
                            }
                        }
                    }).run {
                        F(bundle)
                        j()
                    }
                }
            }

    private suspend fun internalRegisterViaFacebook(username: String?, email: String?): ConnectUserResult {
        return withContext(dispatcher.io()) {
            try {
                // The literal 'Z' suffix is only correct because the time zone is fixed to UTC.
                val sdf = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss\'Z\'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                val accessToken = AccessToken.E.e()
                val tokenValue = accessToken?.n()
                val userId = accessToken?.o()
                // Without a token, token and userId are null and expiredAt falls back to an empty
                // string, so the request is still sent.
                val socialToken = SocialAccessToken(
                        "facebook",
                        token = tokenValue,
                        userId = userId,
                        expiredAt = accessToken?.i()?.let { sdf.format(it) } ?: "")
                val accountUser = SocialAccountUser(
                        authentication = socialToken,
                        username = username,
                        email = email)

                val call = api.registerSocialUser(accountUser)
                val response = call.c()
                if (response.f()) {
                    val authKey = response.a() as ACAuthKey?
                    val key = authKey?.key
                    // Status 201 marks a newly created account; any other successful status, such
                    // as 200, means the account already existed.
                    val isNewUser = response.b() == 201
                    // Called even when the body or its key is null, so a null key is passed on as
                    // it is.
                    UserSessionUtils.saveAuthKey(key)
                    return@withContext ConnectUserResult(accountUser.username, accountUser.email, isConnected = true, isNewUser = isNewUser)
                } else {
                    // Reads the error body so its top-level keys can be checked below; a
                    // JsonSyntaxException thrown here becomes JsonFormatException in the catch.
                    val errorBody = JsonParser.d(response.d()?.toString())
                    val error = errorBody.f()
                    return@withContext when (response.b()) {
                        400 -> {
                            when {
                                error.y("access_token") -> {
                                    // When error.v("access_token").l() is true the login fails;
                                    // otherwise the whole registration is retried with the same
                                    // username and email.
                                    if (error.v("access_token").l()) {
                                        throw AuthenticationFailException
                                    } else {
                                        internalRegisterViaFacebook(username, email)
                                    }
                                }
                                // A username error returns an unlinked, not-new result, so the
                                // caller can ask for another username.
                                error.y("username") -> ConnectUserResult(username, email, isConnected = false, isNewUser = false)
                                else -> throw AuthenticationFailException
                            }
                        }
                        403 -> throw SocialFeatureException.AlreadyTakenException
                        // Unknown account: fall back to the Facebook profile details
                        404 -> fetchUserDetails()
                        else -> throw ProblemUnknownException.getEmpty()
                    }
                }
            } catch (error: Throwable) {
                // Domain exceptions thrown inside the try, such as AuthenticationFailException or
                // AlreadyTakenException, leave unchanged through the else branch; only socket
                // timeouts and JSON syntax errors are converted.
                when (error) {
                    is NoConnectionException -> throw NoConnectionException
                    is java.net.SocketTimeoutException -> throw ConnectionTimeoutException
                    is JsonSyntaxException -> throw JsonFormatException
                    else -> throw error
                }
            }
        }
    }

    /**
     * Check if has a valid access token
     *
     * @return `true` if has a valid access token
     */
    private fun hasValidToken(): Boolean {
        val token = AccessToken.E.e()
        return token != null && !token.q()
    }

    /**
     * Returns `true` when a token exists and every one of [type]'s permissions has been granted to it.
     */
    private fun hasRequiredPermissions(type: FacebookLogin.PermissionType): Boolean {
        // When a token exists and type lists no permissions, all() returns true.
        val grantedPermissions = AccessToken.E.e()?.g() ?: return false
        return type.permissions.all { it in grantedPermissions }
    }

    override suspend fun login() {
        FacebookLogin.login(activityContext, permissionType)
    }

    override suspend fun execute(skipPermissionCheck: Boolean, username: String?, email: String?): ConnectUserResult {
        // && binds tighter than ||, so skipPermissionCheck skips only the permission test: an
        // invalid or missing token still triggers a login.
        val shouldRequestToken = !hasValidToken() || !skipPermissionCheck && !hasRequiredPermissions(permissionType)
        if (shouldRequestToken) FacebookLogin.login(activityContext, permissionType)
        // Registration runs whether or not a login was started above; if no token exists
        // afterwards, the request goes out with null token fields.
        return internalRegisterViaFacebook(username, email)
    }

    override fun disconnect() {
        loginManager.s()
    }
}
