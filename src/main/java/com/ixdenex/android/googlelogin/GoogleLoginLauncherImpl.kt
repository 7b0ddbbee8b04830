/*
 * Stores the caller's callback in the shared holder before opening the sign-in activity, which
 * later reports its result through that holder.
 */
package com.ixdenex.android.googlelogin

import android.content.Context
import android.content.Intent

class GoogleLoginLauncherImpl : GoogleLoginLauncher {
    override fun start(context: Context, callback: ((GoogleLoginLauncher.LoginResult) -> Unit)?) {
        GoogleLoginLauncher.ListenerHolder.callback = callback
        context.startActivity(Intent(context, GoogleLoginWithSDKActivity::class.java))
    }
}
