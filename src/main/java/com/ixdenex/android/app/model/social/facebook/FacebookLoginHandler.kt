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
 * A Facebook login session for [name]: logs in through the Facebook SDK with [permissions],
 * unless the SDK already holds an active token.
 */
class FacebookLoginHandler(
    val name: String,
    private val activity: Activity,
    private val callbackManager: CallbackManager,
    private val loginManager: LoginManager,
    private val permissions: List<String>
) {
    fun logIn(callback: LoginCallback) {
        if (AccessToken.isCurrentAccessTokenActive()) {
            callback.onComplete()
            return
        }
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                callback.onComplete()
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }
        })
        loginManager.logInWithReadPermissions(activity, permissions)
    }
}
