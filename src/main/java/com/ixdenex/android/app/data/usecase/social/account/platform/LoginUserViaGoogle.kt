/*
 * Signs a user in through Google and then with the app backend. After callback.onStart,
 * GoogleLogin supplies an account, and its ID token is passed to AuthApi.loginWithGoogle.
 * Cancellation, a Google error code, a missing ID token and an API failure each end in
 * callback.onError with a different exception. On success the callback receives the account email
 * and whether the backend answered 201.
 */
package com.ixdenex.android.app.data.usecase.social.account.platform

import android.content.Context
import callback.ApiCallback
import com.google.gson.JsonObject
import com.ixdenex.android.app.util.ResponseLogger
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.SocialAuthUseCase
import com.ixdenex.android.googlelogin.GoogleLogin
import db.AuthApi
import errors.toGoogleErrorMessage

class LoginUserViaGoogle(private val context: Context, private val api: AuthApi) : SocialAuthUseCase {

    override fun execute(email: String?, password: String?, callback: SocialAuthUseCase.Callback) {
        callback.onStart()

        GoogleLogin.login(context) { result ->
            when (result) {
                GoogleLogin.LoginResult.Cancelled -> callback.onError(SocialFeatureException.OperationCancelException)
                is GoogleLogin.LoginResult.Error -> {
                    callback.onError(BaseDomainException(result.code.toGoogleErrorMessage()))
                }
                is GoogleLogin.LoginResult.Success -> {
                    val account = result.account
                    val idToken = account.idToken
                    // Without an ID token there is nothing to send, so the flow fails with
                    // OperationInvalidException and no API call is made.
                    if (idToken == null) {
                        callback.onError(OperationInvalidException)
                        // This return leaves only the login lambda, which skips the API request
                        // below.
                        return@login
                    }

                    api.loginWithGoogle(idToken, object : ApiCallback<String>() {
                        override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
                            callback.onError(BaseDomainException(errorCode, t))
                        }

                        override fun onSuccess(statusCode: Int, response: String?, headers: Map<String, String>) {
                            ResponseLogger.log(response)
                            // Status 200 gives created=false and 201 gives created=true, so a 201
                            // reply reaches callback.onSuccess with created set to true. Any other
                            // status throws inside onSuccess, and callback then gets neither
                            // onSuccess nor onError from this method.
                            val created = when(statusCode) {
                                200 -> false
                                201 -> true
                                else -> throw IllegalStateException("Success shouldn't return status code other than 200 and 201")
                            }
                            callback.onSuccess(null,
                                account.email,
                                true,
                                created)
                        }
                    })

                }
            }
        }
    }
}
