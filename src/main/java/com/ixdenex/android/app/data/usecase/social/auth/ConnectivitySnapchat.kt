/*
 * Signs a user in through the Snap login kit, then registers or links that account with the
 * backend through SocialAccountApi. getUser reuses an existing Snap access token, or starts a
 * token grant and suspends until the login-state listener reports success or failure. It then
 * calls fetchSnapchatData, which copies the token into SnapchatTokenStore, fetches the display
 * name, external id and avatar, and passes them to registerViaSnapchat; the auth token the backend
 * returns is saved through UserAuth. getProfile instead links the stored Snap token to the current
 * account. Every callback-based SDK or API call is wrapped in suspendCancellableCoroutine, and
 * SnapchatTokenStore is the state shared between these steps.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.CookieManagerProvider
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.AuthResult
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.AuthUtils
import com.snapchat.kit.sdk.SnapLogin
import com.snapchat.kit.sdk.core.controller.LoginStateController
import com.snapchat.kit.sdk.login.models.UserDataResponse
import com.snapchat.kit.sdk.login.networking.FetchUserDataCallback
import dispatchers.DispatcherProvider
import api.endpoints.SocialAccountApi
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.Logger
import api.client.NetworkChecker
import app.snapchat.SnapchatTokenStore

class ConnectivitySnapchat(
    private val context: Context,
    private val api: SocialAccountApi,
    private val dispatcherProvider: DispatcherProvider
) : AuthStateSource {

    private val authTokenManager = SnapLogin.getAuthTokenManager(context)
    private val loginStateController = SnapLogin.getLoginStateController(context)
    private val cookieManager: CookieManagerProvider by lazy { CookieManagerProvider() }

    /**
     * Query string passed to SnapLogin.fetchUserData; the three requested fields are the ones read
     * back as displayName, externalId and bitmojiData.avatar below.
     */
    private val meQuery = "{me{bitmoji{avatar}, displayName, externalId}}"

    /**
     * Runs on the main dispatcher, so listener registration and startTokenGrant happen on the main
     * thread; fetchSnapchatData switches to io itself.
     */
    override suspend fun getUser(): AuthResult =
        withContext(dispatcherProvider.main()) {
            // Both checks must pass: a logged-in state with a null access token still goes through
            // the grant.
            if (authTokenManager.isUserLoggedIn() && authTokenManager.getAccessToken() != null) {
                fetchSnapchatData()
            } else {
                Logger.e("Starting Snapchat token grant")

                // Suspends until a listener callback resumes it; the isActive checks stop a
                // repeated or late callback from resuming the continuation a second time.
                suspendCancellableCoroutine<Unit> { continuation ->
                    if (!NetworkChecker.isNetworkAvailable(context)) {
                        continuation.resumeWithException(NoConnectionException)
                        return@suspendCancellableCoroutine
                    }

                    val listener = object : LoginStateController.OnLoginStateChangedListener {
                        // Logout does not resume the waiting coroutine; it only revokes the SDK
                        // token and clears the shared stored token.
                        override fun onLogout() {
                            authTokenManager.revokeToken()
                            SnapchatTokenStore.getInstance().accessToken = null
                        }

                        override fun onLoginSucceeded() {
                            // The listener is detached before resuming, so later login-state
                            // changes no longer reach this finished continuation.
                            loginStateController.removeOnLoginStateChangedListener(this)
                            if (continuation.isActive) {
                               continuation.resume(Unit)
                            }
                        }

                        override fun onLoginFailed() {
                            loginStateController.removeOnLoginStateChangedListener(this)
                            if (continuation.isActive) {
                                continuation.resumeWithException(SocialFeatureException.AuthenticationFailedException("Login Failed"))
                            }
                        }
                    }

                    // The listener is registered before the token grant starts, so a callback
                    // fired during that call is still delivered.
                    loginStateController.addOnLoginStateChangedListener(listener)

                    // Opens the Snap login flow; its outcome arrives only through the listener
                    // above.
                    authTokenManager.startTokenGrant()

                    // If the caller is cancelled while the grant is pending, the listener is
                    // removed so it cannot resume a cancelled continuation.
                    continuation.invokeOnCancellation {
                        loginStateController.removeOnLoginStateChangedListener(listener)
                    }
                }
                // Reached only after onLoginSucceeded resumed; a failed login throws out of the
                // suspension above instead.
                fetchSnapchatData()
            }
        }

    /**
     * Links the Snap account to the already signed-in backend user rather than registering a new
     * one, resuming with the AuthUtils object on success.
     */
    override suspend fun getProfile(): AuthUtils =
        withContext(dispatcherProvider.io()) {
            suspendCancellableCoroutine { continuation ->
                if (isUserLoggedIn()) {
                    val socialAccount = SocialAccountUser(
                        buildAccessToken()
                    )
                    api.linkSocialAccount(socialAccount, object : BoundResponseHandler<Void>() {
                        override fun onSuccess(
                            statusCode: Int,
                            response: Void?,
                            headers: Map<String, String>
                        ) {
                            authTokenManager.revokeToken()
                            continuation.resume(com.ixdenex.android.domain.usecase.social.auth.AuthUtils)
                        }

                        override fun onFailure(
                            statusCode: Int,
                            internalCode: Int,
                            jsonResponse: JsonObject?,
                            throwable: Throwable
                        ) {
                            // 403 maps to AlreadyLinkedException, 404 to NotFoundException.User,
                            // 400 is inspected further, and any other status goes through
                            // mapDefaultErrorCode.
                            when (statusCode) {
                                403 -> continuation.resumeWithException(SocialFeatureException.AlreadyLinkedException)
                                400 -> {
                                    // For example, a body of {"password":{"code":"106"}} gives
                                    // PasswordNotSetException; a password entry with another code,
                                    // or a body without "password", uses the default mapping; a
                                    // null body gives ResponseMissingException.
                                    if (jsonResponse != null) {
                                        if (jsonResponse.has("password")) {
                                            val error = jsonResponse.getAsJsonObject("password")["code"].asString
                                            if (error == "106") {
                                                continuation.resumeWithException(SocialFeatureException.PasswordNotSetException)
                                            } else {
                                                continuation.resumeWithException(mapDefaultErrorCode(statusCode, internalCode))
                                            }
                                        } else {
                                            continuation.resumeWithException(mapDefaultErrorCode(statusCode, internalCode))
                                        }
                                    } else {
                                        continuation.resumeWithException(ResponseMissingException)
                                    }
                                }
                                404 -> continuation.resumeWithException(NotFoundException.User)
                                else -> continuation.resumeWithException(mapDefaultErrorCode(statusCode, internalCode))
                            }
                        }
                    })
                } else {
                    authTokenManager.revokeToken()
                    continuation.resume(AuthUtils)
                }
            }
        }

    /**
     * Returns null when nothing is stored, so SocialAccountUser is then built with a null token;
     * otherwise pairs the provider name "Snapchat" with the stored token.
     */
    private fun buildAccessToken(): SocialAccessToken? {
        val accessToken = SnapchatTokenStore.getInstance().accessToken ?: return null
        return SocialAccessToken("Snapchat", accessToken)
    }

    /**
     * The SDK token is copied into the shared store first, because registerViaSnapchat and
     * buildAccessToken read it from there, not from the token manager.
     */
    private suspend fun fetchSnapchatData(): AuthResult =
        withContext(dispatcherProvider.io()) {

            // Set Access token
            SnapchatTokenStore.getInstance().accessToken = authTokenManager.getAccessToken()

            // Resumes with the response, or with null on a 401; any other error throws
            // AuthenticationFailedException with text such as "IsNetworkError: true, Errorcode:
            // 500".
            val response = suspendCancellableCoroutine<UserDataResponse?> { continuation ->
                SnapLogin.fetchUserData(context, meQuery, null, object : FetchUserDataCallback {
                    override fun onSuccess(response: UserDataResponse?) {
                        continuation.resume(response)
                    }

                    override fun onFailure(isNetworkError: Boolean, errorCode: Int) {
                        val errorString = "IsNetworkError: $isNetworkError, Errorcode: $errorCode"
                        if (errorCode == 401) {
                            // Unauthorized: continue without user data
                            continuation.resume(null)
                        } else {
                            continuation.resumeWithException(SocialFeatureException.AuthenticationFailedException(errorString))
                        }
                    }

                })
            }

            // A null result, whether from a 401 or an empty success, starts the token grant again
            // before registering.
            if (response == null) {
                authTokenManager.startTokenGrant()
            }

            // With a null response all three values are null, and registration still goes ahead
            // with them.
            val userData = response?.data
            val username = userData?.me?.displayName
            val externalId = userData?.me?.externalId
            val profileUrl = userData?.me?.bitmojiData?.avatar

            // Any registration failure clears cookies and the stored Snap token before rethrowing,
            // so a failed attempt leaves neither behind.
            try {
                // register
                return@withContext registerViaSnapchat(username, externalId, profileUrl)
            } catch (error: Throwable) {
                removeAllCookies()
                throw error
            }
        }

    /**
     * Sends the Snap identity to the backend, which either signs in an existing user or creates
     * one, and resumes with the resulting AuthResult.
     */
    private suspend fun registerViaSnapchat(
        username: String?,
        externalId: String?,
        profileUrl: String?
    ) = withContext(dispatcherProvider.io()) {
        suspendCancellableCoroutine<AuthResult> { continuation ->

            val token = SocialAccessToken(
                accessToken = SnapchatTokenStore.getInstance().accessToken,
                userId = externalId
            )

            val socialAccount = SocialAccountUser(
                displayName = username,
                profileUrl = profileUrl,
                accessToken = token
            )
            // The success body is the app's own auth token, saved through UserAuth; status 201
            // marks a new user, so for example a 200 gives isNewUser false.
            api.fetchSocialAuthUrl(
                socialAccount,
                object : BoundResponseHandler<String>() {
                    override fun onSuccess(
                        statusCode: Int,
                        response: String?,
                        headers: Map<String, String>
                    ) {
                        // Save access token
                        UserAuth.saveToken(response)
                        continuation.resume(
                            AuthResult(
                                username = username,
                                loggedIn = true,
                                isNewUser = statusCode == 201
                            )
                        )
                    }

                    override fun onFailure(
                        statusCode: Int,
                        internalCode: Int,
                        jsonResponse: JsonObject?,
                        throwable: Throwable
                    ) {
                        // Only 403 gets its own exception here; 400 and 404 go through
                        // mapDefaultErrorCode, unlike the handling in getProfile.
                        if (statusCode == 403) {
                            continuation.resumeWithException(SocialFeatureException.AlreadyLinkedException)
                        } else {
                            continuation.resumeWithException(
                                mapDefaultErrorCode(
                                    statusCode,
                                    internalCode
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Cookies are cleared on the main dispatcher, and the stored token is cleared afterwards on
     * the caller's dispatcher, which is io when called from fetchSnapchatData.
     */
    private suspend fun removeAllCookies() {
        withContext(dispatcherProvider.main()) {
            cookieManager.clearCookies()
        }
        SnapchatTokenStore.getInstance().accessToken = null
    }
}
