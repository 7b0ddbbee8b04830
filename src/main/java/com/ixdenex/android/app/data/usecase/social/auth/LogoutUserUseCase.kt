/*
 * Asks the server for the login state and then clears the local session whatever the answer is.
 * Failure and success lead to the same cleanup and onComplete, so the listener never receives an
 * error.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.google.gson.JsonObject
import api.endpoints.AuthApi
import app.callback.BoundResponseHandler
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.usecase.social.auth.AuthStatusUseCase

class LogoutUserUseCase(
    private val api: AuthApi,
    private val prefs: AppPreferences
) : AuthStatusUseCase {

    override fun register(callback: AuthStatusUseCase.AuthStatusListener) {
        callback.onStart()
        api.checkLoginState(LogoutUserCallbackHandler(callback))
    }

    /**
     * The preferences token is cleared first, then the listener is notified, then UserAuth is
     * cleared. Code in onComplete that reads UserAuth therefore still sees the old token and user.
     */
    private fun finishLogout(callback: Any?) {
        prefs.newEditor().putString("user_token", null).apply()
        (callback as AuthStatusUseCase.AuthStatusListener).onComplete()
        UserAuth.saveToken(null)
        UserAuth.setUser(null)
    }

    private inner class LogoutUserCallbackHandler(callback: AuthStatusUseCase.AuthStatusListener) : BoundResponseHandler<Boolean>(callback) {
        override fun onFailure(status: Int, errorCode: Int, error: JsonObject?, t: Throwable) {
            finishLogout(binding)
        }

        override fun onSuccess(status: Int, response: Boolean?, headers: Map<String, String>) {
            finishLogout(binding)
        }

    }
}
