/*
 * Connects the user through Snapchat and registers the account with the backend. execute runs on
 * the main dispatcher and, when the stored token state calls for it, suspends until the login
 * state listener reports back. It then calls fetchSnapchatData on the IO dispatcher, which sets
 * the session token, queries the profile fields and passes them to registerViaSnapchat.
 * registerViaSnapchat wraps the API callback in a coroutine and turns its outcome into a
 * SocialConnectResult or an exception. SnapchatSession is state shared by these steps, so the
 * token must be set before registration reads it.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import api.SocialUserApi
import callback.ApiCallback
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapError
import com.ixdenex.android.app.util.CookieManagerProvider
import com.ixdenex.android.app.util.LogUtils
import com.ixdenex.android.domain.entity.social.accounts.SocialAccessToken
import com.ixdenex.android.domain.entity.social.accounts.SocialAccountUser
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.ConnectUserUseCase
import com.ixdenex.android.domain.usecase.social.auth.SocialConnectResult
import com.snapchat.kit.sdk.SnapLogin
import com.snapchat.kit.sdk.login.models.UserDataResponse
import dispatchers.DispatcherProvider as CoroutineDispatcherProvider
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import session.SnapchatSession
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ConnectUserViaSnapchatV2(context: Context, private val api: SocialUserApi, private val dispatcherProvider: CoroutineDispatcherProvider) : ConnectUserUseCase {

    private val appContext: Context = context

    /**
     * Created on first use, which happens only in the failure path of fetchSnapchatData.
     */
    private val cookieManager: CookieManagerProvider by lazy {
        CookieManagerProvider()
    }

    /**
     * GraphQL selection sent to fetchUserData; the profile fields read at the end of
     * fetchSnapchatData come from this response.
     */
    private val graphQlQuery = "{me{bitmoji{avatar}, displayName, externalId}}"
    private val authTokenManager: em.a = SnapLogin.getAuthTokenManager(appContext)
    private val loginStateController: xl.b = SnapLogin.getLoginStateController(appContext)

    override suspend fun execute(): SocialConnectResult = withContext(dispatcherProvider.main()) {
        // A grant is started when authTokenManager.e() is false or authTokenManager.b() returns
        // null; otherwise the profile fetch starts at once.
        if (!authTokenManager.e() || authTokenManager.b() == null) {
            np.a.a.e("Starting Snapchat token grant")
            suspendCancellableCoroutine<Unit> {
                val listener = object : xl.b.b {
                    override fun a() {
                        authTokenManager.d()
                        SnapchatSession.getInstance().setAccessToken(null)
                    }

                    override fun c() {
                        // The isActive check keeps a late callback from resuming a coroutine that
                        // is no longer active.
                        if (it.context.isActive) {
                            it.resume(Unit)
                        }
                    }

                    override fun e() {
                        if (it.context.isActive) {
                            it.resumeWithException(SocialFeatureException.AuthenticationFailedException("Login Failed"))
                        }
                    }
                }
                // The listener is registered before authTokenManager.c() so any callback caused by
                // that call reaches it; it is removed only when the coroutine is cancelled.
                loginStateController.b(listener)
                authTokenManager.c()
                it.invokeOnCancellation {
                    loginStateController.c(listener)
                }
            }
        }
        fetchSnapchatData()
    }

    private suspend fun fetchSnapchatData() = withContext(dispatcherProvider.io()) {
        val data = suspendCancellableCoroutine<UserDataResponse?> {
            // The session token is set from authTokenManager.b() before the fetch, so
            // registerViaSnapchat later reads this same value.
            SnapchatSession.getInstance().setAccessToken(authTokenManager.b())
            SnapLogin.fetchUserData(appContext, graphQlQuery, null, object : jm.b {
                override fun b(response: UserDataResponse) {
                    it.resume(response)
                }

                override fun d(isNetworkError: Boolean, errorCode: Int) {
                    val message = "IsNetworkError: $isNetworkError, Errorcode: $errorCode"
                    // A 401 resumes with null instead of failing, so the code below still runs;
                    // any other code, such as 500, throws AuthenticationFailedException with both
                    // values in its message.
                    if (errorCode == 401) {
                        it.resume(null)
                    } else {
                        it.resumeWithException(SocialFeatureException.AuthenticationFailedException(message))
                    }
                }
            })
        }
        // no user data (401): start a new token grant
        if (data == null) {
            authTokenManager.c()
        }

        // Safe calls turn a null response or a missing field into null values instead of throwing.
        val userData = data?.a()
        val userDataFields = userData?.a()
        val displayName = userDataFields?.b()
        val username = userDataFields?.c()
        val profilePict = userDataFields?.a()?.a()
        // On any failure, cookies are cleared on the main dispatcher and the session token is
        // reset before rethrowing, so the caller still gets the original error.
        try {
            registerViaSnapchat(displayName, username, profilePict)
        } catch (t: Throwable) {
            // clear stored cookies on failure
            withContext(dispatcherProvider.main()) {
                cookieManager.clearCookies()
            }
            SnapchatSession.getInstance().setAccessToken(null)
            // throw error for Exceptionhandling
            throw t
        }
    }

    private suspend fun registerViaSnapchat(username: String?, externalId: String?, profileUrl: String?) = withContext(dispatcherProvider.io()) {
        suspendCancellableCoroutine<SocialConnectResult> { cont ->
            val token = SocialAccessToken(refreshToken = SnapchatSession.getInstance().getAccessToken())
            val user = SocialAccountUser(token, externalId, username, profilePhoto = profileUrl)
            api.registerUser(user, object : ApiCallback<String>() {
                override fun onRegisterError(method: Int, id: Int, response: JsonObject?, throwable: Throwable) {
                    // The exception comes from mapError using only method and id; the response
                    // body and throwable are not used.
                    val exception = mapError(method, id)
                    cont.resumeWithException(exception)
                }

                override fun onRegisterSuccess(statusCode: Int, response: String?, headers: Map<String, String>) {
                    LogUtils.logResponse(response)
                    // Status 201 sets the last flag to true; any other success code, such as 200,
                    // sets it to false.
                    val result = SocialConnectResult(username, profileUrl, true, statusCode == 201)
                    cont.resume(result)
                }
            })
        }
    }
}
