/*
 * Adapts UserAuthApi to the AuthApi contract. Methods that return a Call leave execution to the
 * caller. The callback-taking methods enqueue at once, and their wrappers turn the response body
 * into the value handed to the BoundResponseHandler.
 */
package app.user.auth

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACAuthObject
import com.ixdenex.android.api.domain.pojo.ACLeanAuthObject
import com.ixdenex.android.api.domain.pojo.ACResponseSuccess
import com.ixdenex.android.api.domain.pojo.EmailTaken
import api.endpoints.AuthApi
import app.network3.ApiResponseCallback
import app.network3.BaseApiResponseCallback
import retrofit2.Call

class UserAuthRepository(private val userAuthApi: UserAuthApi) : AuthApi {

    class LogoutCallback(callback: BoundResponseHandler<Boolean>) :
        BaseApiResponseCallback<ACResponseSuccess, Boolean>(callback) {
        /**
         * A success string equal to "true" gives true, and any other string gives false. A missing
         * body or field gives null.
         */
        override fun convertBody(body: ACResponseSuccess?): Boolean? =
            body?.success?.let { it == "true" }
    }

    override fun checkUsernameAvailable(username: String): Call<Void> =
        userAuthApi.checkUsernameAvailable(username)

    override fun checkEmailTaken(email: String): Call<EmailTaken> =
        userAuthApi.checkEmailTaken(email)

    override fun requestSignupVerification(
        username: String,
        password: String,
        callback: BoundResponseHandler<JsonObject>
    ) = userAuthApi.deactivate(ACLeanAuthObject(username, password)).enqueue(ApiResponseCallback(callback))

    override fun login(username: String, password: String): Call<ACAuthKey> =
        userAuthApi.login(ACAuthObject(username, password, null, null))

    override fun checkLoginState(callback: BoundResponseHandler<Boolean>) =
        userAuthApi.logout().enqueue(LogoutCallback(callback))

    override fun register(
        username: String?,
        email: String,
        password: String,
        locale: String
    ): Call<ACAuthKey> = userAuthApi.register(ACAuthObject(username, password, email, locale))
}
