/*
 * Hosts the Facebook SDK login flow in an activity that takes no touch input. onCreate registers a
 * result callback and starts login with the permissions from the launching intent. The SDK's
 * answer comes back through onActivityResult, which forwards it to the callback manager and then
 * finishes. The registered callback maps success, cancel or error onto FacebookLogin.LoginResult
 * and invokes FacebookLogin.callback. A back press also reports Cancel, and onDestroy clears the
 * shared callback so no later result reaches it.
 */
package com.ixdenex.android.social.fbLogin

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.SocialFeatureException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class FacebookLoginActivity: AppCompatActivity() {
    private val callbackManager = CallbackManager.Factory.create()
    private val loginManager = LoginManager.getInstance()

    // Maps Facebook SDK errors to the app's domain errors.
    private fun mapException(exception: FacebookException): Throwable =
        when {
            // The exception and its cause are both checked, and the branch order decides overlaps:
            // an unknown host error wins over a timeout.
            exception.cause is UnknownHostException || exception is UnknownHostException -> NoConnectionException
            exception.cause is SocketTimeoutException || exception is SocketTimeoutException -> ConnectionTimeoutException
            // For authorization failures the message decides the result. The exact "User logged in
            // as different Facebook user." text gives CredentialsInvalidException. A message
            // containing "CONNECTION_FAILURE" gives NoConnectionException. Anything else gives
            // AuthenticationFailedException.
            exception.cause is FacebookAuthorizationException || exception is FacebookAuthorizationException -> {
                when (exception.message) {
                    "User logged in as different Facebook user." -> AccountException.CredentialsInvalidException
                    else -> when {
                        exception.message?.contains("AsyncSocketException") == true -> NoConnectionException
                        exception.message?.contains("CONNECTION_FAILURE") == true -> NoConnectionException
                        exception.message?.contains("ConnectException") == true -> NoConnectionException
                        else -> SocialFeatureException.AuthenticationFailedException()
                    }
                }
            }
            else -> SocialFeatureException.AuthenticationFailedException()
        }

    private fun startLogin() {
        // The callback must be registered before logInWithReadPermissions so the result can be
        // delivered to it. Each branch unregisters it before notifying FacebookLogin.
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loginManager.unregisterCallback(callbackManager)
                FacebookLogin.callback?.invoke(FacebookLogin.LoginResult.Success(result))
            }

            override fun onCancel() {
                loginManager.unregisterCallback(callbackManager)
                FacebookLogin.callback?.invoke(FacebookLogin.LoginResult.Cancel)
            }

            override fun onError(error: FacebookException) {
                loginManager.unregisterCallback(callbackManager)
                FacebookLogin.callback?.invoke(FacebookLogin.LoginResult.Error(mapException(error)))
            }
        })
        // Reads the list that FacebookLogin.login put under the same "permissions" key.
        loginManager.logInWithReadPermissions(this, intent.getStringArrayListExtra("permissions"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callback manager invokes the registered FacebookCallback here, so
        // FacebookLogin.callback runs before finish and before onDestroy clears it.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This window receives no touch events while the SDK login runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        startLogin()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super finishes the activity, and Cancel is then reported so a suspended loginOrThrow
        // does not wait forever.
        FacebookLogin.callback?.invoke(FacebookLogin.LoginResult.Cancel)
    }

    override fun onDestroy() {
        // Dropping the shared callback releases the caller's lambda after this activity ends.
        FacebookLogin.clearCallback()
        super.onDestroy()
    }
}
