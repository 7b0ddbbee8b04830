/*
 * Links a Google account to the user in two steps: an interactive Google sign-in through
 * GoogleLoginManager, then sending the account's ID token to SocialUserApi. Results arrive through
 * the SocialAuthPlatform.Callback. onStart fires first, and each path after it ends in exactly one
 * onComplete or onError. When the server call fails, TokenCallback first revokes the Google grant.
 * Only when that revoke task completes does it report an error, which it picks from the HTTP
 * status.
 */
package com.ixdenex.android.app.data.usecase.social.account.platform

import android.content.Context
import api.SocialUserApi
import network.ApiCallback
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.gson.JsonObject
import com.ixdenex.android.app.data.util.isSocialLoginSupported
import com.ixdenex.android.app.util.NetworkLogger
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.googlelogin.GoogleLoginManager
import com.ixdenex.android.googlelogin.GoogleLoginManager.LoginResult
import com.ixdenex.android.googlelogin.GoogleSignInClientProvider
import social.SocialAuthPlatform
import errors.ErrorCodeMapper
import java.net.HttpURLConnection

class ConnectGoogleSocialAccount(
    private val context: Context,
    private val api: SocialUserApi
) : SocialAuthPlatform {

    override fun execute(callback: SocialAuthPlatform.Callback) {
        callback.onStart()
        GoogleLoginManager.signIn(context) { result ->
            when (result) {
                LoginResult.Cancelled -> {
                    callback.onError(SocialFeatureException.OperationCancelException)
                }
                is LoginResult.Error -> {
                    callback.onError(BaseDomainException(ErrorCodeMapper.map(result.cause)))
                }
                is LoginResult.Success -> {
                    val account = result.account
                    // A missing ID token is rejected here. This check guards the non-null
                    // assertion in authenticateWithToken, which would otherwise throw.
                    if (account.idToken == null) callback.onError(OperationInvalidException)
                    else {
                        authenticateWithToken(account, callback)
                    }
                }
            }
        }
    }

    private fun authenticateWithToken(account: GoogleSignInAccount, callback: SocialAuthPlatform.Callback) {
        // When social login is not supported, the flow completes successfully without contacting
        // the server.
        if (isSocialLoginSupported()) {
            api.loginWithToken(
                account.idToken!!,
                TokenCallback(callback, this)
            )
        } else {
            callback.onComplete()
        }
    }

    /**
     * Receives the server's answer to the token login. It holds the outer use case only to reach
     * its Android context for the revoke call.
     */
    class TokenCallback(
        private val callback: SocialAuthPlatform.Callback,
        private val account: ConnectGoogleSocialAccount
    ) : ApiCallback<String>(callback) {
        /**
         * The response body is logged. Completion goes through the inherited listener, and the as?
         * cast means a listener of another type receives no call.
         */
        override fun onSuccess(statusCode: Int, body: String?, headers: Map<String, String>) {
            NetworkLogger.log(body)
            (listener as? SocialAuthPlatform.Callback)?.onComplete()
        }

        /**
         * The error is not reported right away. It waits for the revoke task to finish, so the
         * caller hears of the failure only after the Google link has been undone.
         */
        override fun onError(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
            // Remove connection from google account
            GoogleSignInClientProvider.getClient(account.context).revokeAccess().addOnCompleteListener { revokeTask ->
                handleRevokeResult(statusCode, callback, errorCode, t, revokeTask)
            }
        }

        private fun handleRevokeResult(
            statusCode: Int,
            callback: SocialAuthPlatform.Callback,
            errorCode: Int,
            t: Throwable,
            revokeTask: Task<Void>
        ) {
            // Example: a 403 becomes AlreadyTakenException and a 401 becomes
            // SessionExpireException. Any other status, such as 500, wraps the server errorCode
            // and the throwable in BaseDomainException.
            when (statusCode) {
                HttpURLConnection.HTTP_FORBIDDEN -> callback.onError(SocialFeatureException.AlreadyTakenException)
                HttpURLConnection.HTTP_UNAUTHORIZED -> callback.onError(SessionExpireException)
                else -> callback.onError(BaseDomainException(errorCode, t))
            }
        }
    }
}
