/*
 * Signs the user in with Google as a suspending call. The callback-driven sign-in and the API
 * request are bridged into one coroutine with suspendCancellableCoroutine. Each outcome resumes
 * the continuation once: cancellation, a sign-in error or a missing ID token resume it with an
 * exception. Otherwise LoginCallback resumes it with a SocialAuthResult or a mapped error. Every
 * resume is guarded by isActive, so a cancelled caller is not resumed.
 */
package com.ixdenex.android.app.data.usecase.social.account.platform

import android.content.Context
import api.SocialUserApi
import network.ApiCallback
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapError
import com.ixdenex.android.app.util.NetworkLogger
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.SocialAuthResult
import com.ixdenex.android.domain.usecase.social.auth.SocialAuthUseCase
import com.ixdenex.android.googlelogin.GoogleLoginManager
import com.ixdenex.android.googlelogin.GoogleLoginManager.LoginResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import errors.ErrorCodeMapper
import java.net.HttpURLConnection
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LoginUserViaGoogleV2(
    private val context: Context,
    private val api: SocialUserApi
) : SocialAuthUseCase {

    override suspend fun execute(): SocialAuthResult {
        return suspendCancellableCoroutine {
            GoogleLoginManager.signIn(context) { result ->
                when (result) {
                    LoginResult.Cancelled -> {
                        // If the coroutine was already cancelled, this branch does nothing. The
                        // cancellation itself has already ended the suspension.
                        if (it.context.isActive) it.resumeWithException(SocialFeatureException.OperationCancelException)
                    }
                    is LoginResult.Error -> if (it.context.isActive) it.resumeWithException(BaseDomainException(ErrorCodeMapper.map(result.cause)))
                    is LoginResult.Success -> {
                        val account = result.account
                        if (account.idToken == null) {
                            if (it.context.isActive) it.resumeWithException(OperationInvalidException)
                        } else {
                            // From here on, LoginCallback owns the continuation and must resume
                            // it.
                            api.loginWithToken(
                                account.idToken!!,
                                LoginCallback(it, account)
                            )
                        }
                    }
                }
            }
        }
    }

    class LoginCallback(
        private val continuation: CancellableContinuation<SocialAuthResult>,
        private val account: GoogleSignInAccount
    ) : ApiCallback<String>() {
        override fun onSuccess(statusCode: Int, body: String?, headers: Map<String, String>) {
            NetworkLogger.log(body)
            // The status tells a new account from an existing one. Example: 201 gives newUser =
            // true and 200 gives false. Any other success status throws IllegalStateException from
            // error() before any resume.
            val newUser = when (statusCode) {
                HttpURLConnection.HTTP_OK -> false
                HttpURLConnection.HTTP_CREATED -> true
                else -> error("Success shouldn't return status code other than 200 and 201")
            }
            if (continuation.context.isActive) {
                // The result carries the Google account's email together with the newUser flag
                // derived above.
                continuation.resume(SocialAuthResult(null, account.email, true, newUser))
            }
        }

        override fun onError(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
            if (continuation.context.isActive) {
                // The exception is built by mapError from the HTTP status and the server error
                // code.
                continuation.resumeWithException(mapError(statusCode, errorCode))
            }
        }
    }
}
