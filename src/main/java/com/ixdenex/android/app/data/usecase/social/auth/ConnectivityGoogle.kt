/*
 * Signs users in with a Google account and disconnects that account from the backend, turning
 * callback-based Google login and API responses into suspending results. getUser checks
 * connectivity and runs the Google login flow. It then sends the resulting ID token to
 * fetchSocialAccountStatus, stores the returned auth token and reports whether the account is new.
 * getProfile takes the ID token of the last signed-in Google account, asks the backend to
 * disconnect it, and signs out of Google on success. Both functions share one GoogleSocialAccount,
 * created lazily and used only for signOut.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import android.content.Context
import api.client.NetworkChecker
import api.endpoints.SocialAccountApi
import app.callback.BoundResponseHandler
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.AuthResult
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthUtils
import com.ixdenex.android.googlelogin.GoogleLoginLauncher
import social.sessions.GoogleSocialAccount
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ConnectivityGoogle(
    private val context: Context,
    private val api: SocialAccountApi,
    private val googleLogin: GoogleLoginLauncher
) : AuthStateProvider {
    /**
     * Built on first access, and only signOut calls access it, so flows that never sign out create
     * no GoogleSocialAccount.
     */
    private val googlePlatformLazy = lazy { GoogleSocialAccount(context) }

    private val googlePlatform: GoogleSocialAccount
    get() = googlePlatformLazy.value

    /**
     * The isActive checks below keep a late login or network callback from resuming a continuation
     * that was already cancelled.
     */
    override suspend fun getUser(): AuthResult = suspendCancellableCoroutine { cont ->
        if (NetworkChecker.isNetworkAvailable(context)) {
            googleLogin.start(context) { loginResult ->

                when (loginResult) {
                    GoogleLoginLauncher.LoginResult.Cancelled -> {
                        if (cont.isActive) {
                            cont.resumeWithException(SocialFeatureException.OperationCancelException)
                        }
                    }
                    is GoogleLoginLauncher.LoginResult.Error -> {
                        if (cont.isActive) {
                            cont.resumeWithException(loginResult.throwable)
                        }
                    }
                    is GoogleLoginLauncher.LoginResult.Success -> {
                        // A successful login without an ID token fails with
                        // OperationInvalidException, and return@start leaves the launcher callback
                        // so no backend call is made.
                        val token =
                            loginResult.googleAccountIdToken ?: run {
                                if (cont.isActive) {
                                    cont.resumeWithException(OperationInvalidException)
                                }
                                return@start
                            }

                        api.fetchSocialAccountStatus(
                            token,
                            object : BoundResponseHandler<String>() {
                                @Suppress("MoveVariableDeclarationIntoWhen")
                                override fun onFailure(
                                    statusCode: Int,
                                    errorCode: Int,
                                    errorJson: JsonObject?,
                                    t: Throwable
                                ) {
                                    // Runs before the isActive check, so the Google session is
                                    // signed out on every backend failure, even after
                                    // cancellation.
                                    googlePlatform.signOut()
                                    if (cont.isActive) {
                                        // For example, status 403 yields AlreadyLinkedException,
                                        // while status 500 with error code 7 goes to
                                        // mapDefaultErrorCode(500, 7).
                                        val exception = when (statusCode) {
                                            400, 403 -> {
                                                SocialFeatureException.AlreadyLinkedException
                                            }
                                            else -> {
                                                mapDefaultErrorCode(statusCode, errorCode)
                                            }
                                        }
                                        cont.resumeWithException(exception)
                                    }
                                }

                                override fun onSuccess(
                                    statusCode: Int,
                                    authToken: String?,
                                    headers: Map<String, String>
                                ) {
                                    // The auth token is stored before the status code is inspected
                                    // and before the isActive check, so it is saved even if the
                                    // caller has cancelled.
                                    UserAuth.saveToken(authToken)
                                    // Status 200 gives isNewUser false and 201 gives true, and any
                                    // other success code throws here.
                                    val isNewAccount = when (statusCode) {
                                        200 -> false
                                        201 -> true
                                        else -> throw IllegalStateException("Success shouldn't return status code other than 200 and 201")
                                    }

                                    if (cont.isActive) {
                                        // username is left null, and the email comes from the
                                        // Google login result rather than from the backend
                                        // response.
                                        cont.resume(
                                            AuthResult(
                                                username = null,
                                                email = loginResult.email,
                                                loggedIn = true,
                                                isNewUser = isNewAccount
                                            )
                                        )
                                    }
                                }
                            })
                    }
                }
            }
        } else {
            // Without a network connection the login flow is never started.
            cont.resumeWithException(NoConnectionException)
        }
    }

    override suspend fun getProfile(): AuthUtils = suspendCancellableCoroutine { cont ->
        var googleAccount: GoogleSignInAccount? =
            GoogleSignIn.getLastSignedInAccount(context)

        var idToken: String? = googleAccount?.idToken

        // When the app has no logged-in user, the Google session is signed out and the call
        // finishes with AuthUtils without contacting the backend.
        if (!isUserLoggedIn()) {
            googlePlatform.signOut()
            cont.resume(AuthUtils)
            return@suspendCancellableCoroutine
        }

        // A logged-in user with no cached Google ID token also finishes with AuthUtils, but the
        // Google session is left as it is.
        if (idToken == null) {
            cont.resume(AuthUtils)
        } else {
            api.disconnectSocialAccount(idToken, object : BoundResponseHandler<Unit>() {
                override fun onFailure(
                    statusCode: Int,
                    errorCode: Int,
                    errorJson: JsonObject?,
                    t: Throwable
                ) {
                    // Failures map as follows. A 400 whose JSON has a password object with code
                    // "106" becomes PasswordNotSetException. Other 400s and unlisted statuses go
                    // through mapDefaultErrorCode. A 404 becomes NotFoundException.User. A null
                    // errorJson falls through the elvis to mapDefaultErrorCode. Unlike getUser,
                    // this path has no isActive check and no Google sign-out on failure.
                    errorJson?.let {
                        when (statusCode) {
                            400 -> {
                                if (it.has("password")) {
                                    val errorName =
                                        it.getAsJsonObject("password")["code"].asString
                                    if (errorName == "106") {
                                        cont.resumeWithException(SocialFeatureException.PasswordNotSetException)
                                    } else {
                                        cont.resumeWithException(
                                            mapDefaultErrorCode(
                                                statusCode,
                                                errorCode
                                            )
                                        )
                                    }
                                } else {
                                    cont.resumeWithException(
                                        mapDefaultErrorCode(
                                            statusCode,
                                            errorCode
                                        )
                                    )
                                }
                            }
                            404 -> cont.resumeWithException(NotFoundException.User)
                            else -> cont.resumeWithException(
                                mapDefaultErrorCode(
                                    statusCode,
                                    errorCode
                                )
                            )
                        }
                    } ?: cont.resumeWithException(mapDefaultErrorCode(statusCode, errorCode))
                }

                override fun onSuccess(statusCode: Int, response: Unit?, headers: Map<String, String>) {
                    // Google is signed out only after the backend confirms the disconnect.
                    googlePlatform.signOut()
                    cont.resume(AuthUtils)
                }
            })
        }
    }
}
