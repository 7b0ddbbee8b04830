package com.ixdenex.android.googlelogin

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException

/**
 * Google sign-in through GoogleLoginActivity: [signIn] holds the callback in GoogleLoginHolder
 * (one pending sign-in at a time) and starts the activity, which reports exactly one result.
 */
object GoogleLoginManager {

    sealed class LoginResult {
        data class Success(val account: GoogleSignInAccount) : LoginResult()
        data class Error(val cause: ApiException) : LoginResult()
        object Cancelled : LoginResult()
    }

    fun signIn(context: Context, callback: (LoginResult) -> Unit) {
        GoogleLoginHolder.callback = { result ->
            callback(
                when (result) {
                    is GoogleLoginHolder.GoogleLoginResult.GoogleLoginSuccess -> LoginResult.Success(result.account)
                    is GoogleLoginHolder.GoogleLoginResult.GoogleLoginFailure -> LoginResult.Error(result.e)
                    GoogleLoginHolder.GoogleLoginResult.GoogleLoginCancelled -> LoginResult.Cancelled
                }
            )
        }
        context.startActivity(Intent(context, GoogleLoginActivity::class.java))
    }
}
