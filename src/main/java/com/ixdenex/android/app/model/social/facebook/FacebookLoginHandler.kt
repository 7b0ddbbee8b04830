package com.ixdenex.android.app.model.social.facebook

import android.app.Activity
import auth.LoginCallback
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * A Facebook login session for [name]: registers [LoginCallback] with the SDK's [LoginManager]
 * through the [CallbackManager], and tells it at once when the SDK already holds an active token.
 * It opens no log-in screen itself.
 */
class FacebookLoginHandler(
    val name: String,
    private val activity: Activity,
    private val callbackManager: CallbackManager,
    private val loginManager: LoginManager,
    private val permissions: List<String>
) {
    fun logIn(callback: LoginCallback) {
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                callback.onComplete()
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }
        })
        if (AccessToken.isCurrentAccessTokenActive()) {
            callback.onComplete()
        }
    }
}
