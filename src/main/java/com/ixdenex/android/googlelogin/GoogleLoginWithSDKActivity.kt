/*
 * Runs Google sign-in inside an activity whose window takes no touches. onCreate starts the
 * sign-in intent, and onActivityResult turns the returned account or ApiException into a
 * LoginResult and then finishes. That result goes to the callback held in
 * GoogleLoginLauncher.ListenerHolder, which a launcher must set before this activity starts. A
 * back press reports cancellation, and onDestroy clears the shared callback.
 */
package com.ixdenex.android.googlelogin

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.googlelogin.GoogleLoginLauncher.LoginResult
import logging.Logger

class GoogleLoginWithSDKActivity : AppCompatActivity() {

    companion object {
        /**
         * Request code that ties the result in onActivityResult to the launch in onCreate; results
         * with other codes are ignored.
         */
        const val RC_SIGN_IN_WITH_CLIENT_ID = 666
    }

    /**
     * Built on first use in onCreate, when the activity is already attached and usable as a
     * Context.
     */
    private val googleSignInClient: GoogleSignInClient by lazy {
        GoogleSignInClientFactory.createClient(this)
    }

    /**
     * Only a network error maps to ConnectionTimeoutException; every other status code becomes an
     * empty ProblemUnknownException.
     */
    private fun ApiException.toDomainException(): BaseDomainException {
        return when (statusCode) {
            CommonStatusCodes.NETWORK_ERROR -> ConnectionTimeoutException
            else -> ProblemUnknownException.getEmpty()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN_WITH_CLIENT_ID) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Throws ApiException when sign-in failed; on success the ID token may be null,
                // and a missing email is passed on as an empty string.
                val account = task.getResult(ApiException::class.java)
                GoogleLoginLauncher.ListenerHolder.callback?.invoke(
                    LoginResult.Success(account.idToken, account.email ?: "")
                )
                finish()
            } catch (e: ApiException) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                Logger.error("Google Login fail with status code: ${e.statusCode}. Refer to https://developers.google.com/android/reference/com/google/android/gms/auth/api/signin/GoogleSignInStatusCodes for more info")
                // A sign-in the user cancelled is reported as Cancelled rather than as an Error.
                if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    GoogleLoginLauncher.ListenerHolder.callback?.invoke(LoginResult.Cancelled)
                } else {
                    GoogleLoginLauncher.ListenerHolder.callback?.invoke(
                        LoginResult.Error(e.toDomainException())
                    )
                }
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The callback is still set here, because only onDestroy clears it.
        GoogleLoginLauncher.ListenerHolder.callback?.invoke(LoginResult.Cancelled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // So that touches pass through to the view below
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN_WITH_CLIENT_ID)
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy so the callback is not kept past this activity's
        // lifetime.
        GoogleLoginLauncher.ListenerHolder.clear()
        super.onDestroy()
    }
}
