/*
 * Signs a user in through the auth API on the IO dispatcher and turns network failures and error
 * responses into domain exceptions. On success it saves the returned key with UserAuth, then
 * refreshes the Facebook, Instagram and Snapchat tokens in that order. Facebook gets a fresh
 * current AccessToken built from the server's token. Instagram and Snapchat each clear cookies on
 * the main dispatcher, reset their token store to null and store whatever string the social API
 * returns.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import app.callback.BoundResponseHandler
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginManager
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.R
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.util.CookieManagerProvider
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.LoginUseCase
import dispatchers.DispatcherProvider
import api.endpoints.AuthApi
import api.endpoints.SocialAccountApi
import instagram.InstagramTokenStore
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import com.ixdenex.android.session.UserSession
import app.snapchat.SnapchatTokenStore

/**
 * Implements LoginUseCase. The context is used only to read the Facebook app id, and the
 * dispatcher provider sets which thread each step runs on.
 */
class APILoginUser(
    private val context: Context,
    private val authApi: AuthApi,
    private val socialApi: SocialAccountApi,
    private val dispatcher: DispatcherProvider
) : LoginUseCase {

    /**
     * Read from resources on first use and passed as the application id of the AccessToken built
     * in refreshFacebookAccessToken.
     */
    private val appId by lazy {
        context.getString(R.string.facebook_api_key)
    }

    private val cookieManager by lazy {
        CookieManagerProvider()
    }

    private val loginManager by lazy {
        LoginManager.getInstance()
    }

    /**
     * Switches to the main dispatcher and suspends the IO caller until clearing ends, so cookies
     * are gone before the token store is reset.
     */
    private suspend fun removeCookies() = withContext(dispatcher.main()) {
        cookieManager.clearCookies()
    }

    /**
     * Logs out of the Facebook LoginManager first, then replaces the current AccessToken with one
     * built from the server's SocialAccessToken.
     */
    private fun refreshFacebookAccessToken() {
        loginManager.logOut()
        socialApi.fetchSocialAccessToken(object : BoundResponseHandler<SocialAccessToken>() {
            override fun onSuccess(
                statusCode: Int,
                token: SocialAccessToken?,
                headers: Map<String, String>
            ) {

                // Parses expirationDate as a UTC timestamp with a literal Z suffix. A missing
                // token, a missing date or a ParseException all leave the expiry null.
                val date = try {
                    token?.expirationDate?.let {
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                            .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(it)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                    null
                }

                // A null token or a missing field becomes an empty string, so an AccessToken is
                // still set as current.
                val accessToken = AccessToken(
                    token?.accessToken ?: "", appId, token?.userId ?: "",
                    null, null, null, AccessTokenSource.CLIENT_TOKEN, date, null, null
                )

                AccessToken.setCurrentAccessToken(accessToken)

            }

            override fun onFailure(
                statusCode: Int,
                errorCode: Int,
                errors: JsonObject?,
                t: Throwable
            ) {
            }

        })
    }

    /**
     * Order matters: cookies are cleared and the stored token is set to null before the fetch, so
     * a stale token is not kept while the new one is requested.
     */
    private suspend fun updateInstagramAccessToken() = withContext(dispatcher.io()) {
        removeCookies()
        InstagramTokenStore.getInstance().setAccessToken(null)
        socialApi.fetchSocialLoginUrl(object : BoundResponseHandler<String>() {
            override fun onSuccess(statusCode: Int, token: String?, headers: Map<String, String>) {
                InstagramTokenStore.getInstance().setAccessToken(token)
            }

            override fun onFailure(
                statusCode: Int,
                errorCode: Int,
                errors: JsonObject?,
                t: Throwable
            ) {
            }

        })
    }

    /**
     * Same sequence as the Instagram update, applied to SnapchatTokenStore and the access-token
     * URL endpoint.
     */
    private suspend fun updateSnapchatAccessToken() = withContext(dispatcher.io()) {
        removeCookies()
        SnapchatTokenStore.getInstance().setAccessToken(null)
        socialApi.fetchAccessTokenUrl(object : BoundResponseHandler<String>() {
            override fun onSuccess(statusCode: Int, token: String?, headers: Map<String, String>) {
                SnapchatTokenStore.getInstance().setAccessToken(token)
            }

            override fun onFailure(
                statusCode: Int,
                errorCode: Int,
                errors: JsonObject?,
                t: Throwable
            ) {
            }

        })
    }

    /**
     * Throws instead of returning a failure value: every non-successful response ends in throw,
     * and transport errors are rethrown as mapped.
     */
    override suspend fun login(username: String, password: String) = withContext(dispatcher.io()) {
        val retrofitCall = authApi.login(username, password)

        val response = try {
            retrofitCall.awaitResponse()
        } catch (e: Throwable) {
            // Connectivity-type failures all become NoConnectionException, timeouts become
            // ConnectionTimeoutException and malformed JSON becomes JsonFormatException. Any other
            // Throwable is rethrown unchanged.
            throw when (e) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }

        if (response.isSuccessful) {
            response.code()
            UserSession.logLogin()

            // A null body or a null key throws ResponseMissingException after logLogin but before
            // any social token is touched.
            val body = response.body()
            body?.key?.let {
                UserAuth.saveToken(it)
            } ?: throw ResponseMissingException

            refreshFacebookAccessToken()
            updateInstagramAccessToken()
            updateSnapchatAccessToken()
        } else {
            val statusCode = response.code()
            val jsonError = response.errorBody()?.let { it.parseBodyJson() }

            // The login-specific mapping runs first. When it returns null, mapErrorCode receives
            // the status code and a check of whether the sent request carried an Authorization
            // header.
            val error = mapError(statusCode, jsonError) ?: mapErrorCode(statusCode, null) {
                response.raw().request.headers.names().contains("Authorization")
            }
            throw error
        }
    }

    // Maps login-specific error bodies; null falls back to the generic status code mapping.
    private fun mapError(statusCode: Int, json: JsonObject?): Throwable? {
        // A null body returns ProblemUnknownException rather than null, so the generic fallback is
        // skipped for that case.
        json ?: return ProblemUnknownException.getEmpty()

        return when (statusCode) {
            // For 400, a password key takes priority over code. Here code is read as an array, and
            // only a first element of "101" is mapped.
            400 -> when {
                json.has("password") -> PasswordValidationException.InvalidException
                json.has("code") -> when (json.getAsJsonArray("code")[0].asString) {
                    "101" -> UsernameException.CharacterInvalidException
                    else -> null
                }
                else -> null
            }
            // For 401, code is read as a single string rather than an array. For example,
            // {"code":"104"} maps to CredentialsInvalidException, and any other value falls back
            // to null.
            401 -> when {
                json.has("code") -> when (json.get("code").asString) {
                    "104" -> AccountException.CredentialsInvalidException
                    else -> null
                }
                else -> null
            }
            // Any 403 with a body maps to a suspended account, whatever the body contains.
            403 -> AccountException.AccountSuspendedException
            else -> null
        }
    }

}
