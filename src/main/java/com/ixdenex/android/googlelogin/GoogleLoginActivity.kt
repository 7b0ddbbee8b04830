/*
 * Runs Google sign-in in its own activity and reports the outcome through the shared
 * GoogleLoginHolder callback. onCreate launches the client's sign-in intent, and onActivityResult
 * maps the returned task to success, cancellation or failure, invokes the callback and finishes. A
 * back press reports cancellation, and onDestroy clears the callback, so the caller must set
 * GoogleLoginHolder.callback before starting this activity or no result reaches it.
 */
package com.ixdenex.android.googlelogin

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import logging.Logger

class GoogleLoginActivity : AppCompatActivity() {
    private val googleSignInClient by lazy {
        GoogleSignInClientFactory.createClient(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_LOGIN_REQUEST_CODE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in did not succeed, which sends control
                // to the catch block instead of reporting success.
                val account = task.getResult(ApiException::class.java)
                GoogleLoginHolder.callback?.invoke(GoogleLoginHolder.GoogleLoginResult.GoogleLoginSuccess(account))
                finish()
            } catch (e: ApiException) {
                Logger.error("Google Login fail with status code: ${e.statusCode}. Refer to https://developers.google.com/android/reference/com/google/android/gms/auth/api/signin/GoogleSignInStatusCodes for more info")
                // Only the cancelled status becomes GoogleLoginCancelled; every other status code
                // is passed on as a failure carrying the exception.
                if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    GoogleLoginHolder.callback?.invoke(GoogleLoginHolder.GoogleLoginResult.GoogleLoginCancelled)
                } else {
                    GoogleLoginHolder.callback?.invoke(GoogleLoginHolder.GoogleLoginResult.GoogleLoginFailure(e))
                }
                finish()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        GoogleLoginHolder.callback?.invoke(GoogleLoginHolder.GoogleLoginResult.GoogleLoginCancelled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window itself does not take touches while the sign-in flow is shown
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, GOOGLE_LOGIN_REQUEST_CODE)
    }

    override fun onDestroy() {
        // Dropping the callback releases whatever it captures, so the process-wide holder does not
        // keep the caller alive after this activity ends.
        GoogleLoginHolder.clear()
        super.onDestroy()
    }

    companion object {
        private const val GOOGLE_LOGIN_REQUEST_CODE = 666
    }
}
