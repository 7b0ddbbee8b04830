/*
 * Sends the user's credentials to the signup-verification endpoint. When the server accepts them,
 * it clears the stored user token and signs out of every injected social session, then reports
 * completion. Server failures are mapped to domain errors on the caller's LoginCallback. The cast
 * of binding assumes it holds the callback passed to the handler.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.google.gson.JsonObject
import api.endpoints.AuthApi
import app.callback.BoundResponseHandler
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.PasswordValidationException
import com.ixdenex.android.domain.usecase.social.auth.SocialLoginUseCase
import social.sessions.SocialAccountSession

class DeleteUserAccountUseCase(
    private val api: AuthApi,
    private val prefs: AppPreferences,
    private val socialPlatforms: Set<SocialAccountSession>
) : SocialLoginUseCase {

    override fun login(user: String, password: String, callback: SocialLoginUseCase.LoginCallback) {
        callback.onStart()
        api.requestSignupVerification(user, password, DeleteUserAccountCallbackHandler(callback))
    }

    private inner class DeleteUserAccountCallbackHandler(callback: SocialLoginUseCase.LoginCallback): BoundResponseHandler<JsonObject>(callback) {
        override fun onFailure(status: Int, errorCode: Int, error: JsonObject?, t: Throwable) {
            // A 400 status is read as wrong credentials. Any other failure carries the server's
            // errorCode, so status 500 with errorCode 17 becomes BaseDomainException(17).
            if (status == 400) {
                (binding as SocialLoginUseCase.LoginCallback).onError(PasswordValidationException.IncorrectException)
            } else {
                (binding as SocialLoginUseCase.LoginCallback).onError(BaseDomainException(errorCode))
            }
        }

        override fun onSuccess(status: Int, response: JsonObject?, headers: Map<String, String>) {
            // The token is cleared and the sessions are signed out before onComplete, so the
            // callback already sees a signed-out state.
            prefs.newEditor().putString("user_token", null).apply()
            socialPlatforms.forEach { it.signOut() }
            (binding as SocialLoginUseCase.LoginCallback).onComplete()
        }

    }
}
