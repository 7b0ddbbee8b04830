package com.ixdenex.android.app.data.usecase.social.auth

import com.google.gson.l_2
import api.endpoints.AuthApi
import app.callback.BoundResponseHandler
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.usecase.social.auth.LogoutUser

class LogoutUserUseCase(
    private val api: AuthApi,
    private val prefs: AppPreferences
) : LogoutUser {

    override fun register(callback: LogoutUser.Callback) {
        callback.onStart()
        api.checkLoginState(LogoutUserCallbackHandler(callback))
    }

    /**
     * Success and failure both come here, so local logout always happens even if the server call
     * fails. onComplete runs before UserAuth is cleared.
     */
    private fun finishLogout(callback: Any?) {
        prefs.newEditor().putString("user_token", null).apply()
        (callback as LogoutUser.Callback).onComplete()
        UserAuth.saveToken(null)
        UserAuth.setUser(null)
    }

    private inner class LogoutUserCallbackHandler(callback: LogoutUser.Callback) : BoundResponseHandler<Boolean>(callback) {
        override fun onFailure(status: Int, errorCode: Int, error: l_2?, t: Throwable) {
            finishLogout(binding)
        }

        override fun onSuccess(status: Int, response: Boolean?, headers: MutableMap<String, String>) {
            finishLogout(binding)
        }

    }
}
