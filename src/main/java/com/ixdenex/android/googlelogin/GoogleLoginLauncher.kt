/*
 * Declares the login entry point and its three outcomes, with one shared companion callback that
 * the launcher sets and the sign-in activity invokes, then clears on destroy.
 */
package com.ixdenex.android.googlelogin

import android.content.Context

interface GoogleLoginLauncher {
    sealed class LoginResult {
        data class Success(val googleAccountIdToken: String?, val email: String) : LoginResult()
        object Cancelled : LoginResult()
        data class Error(val throwable: Throwable) : LoginResult()
    }

    fun start(context: Context, callback: ((LoginResult) -> Unit)?)

    /**
     * Holds the callback of the login in progress.
     */
    companion object ListenerHolder {
        var callback: ((LoginResult) -> Unit)? = null

        fun clear() {
            callback = null
        }
    }
}
