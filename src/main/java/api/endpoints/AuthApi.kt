/*
 * Declares the sign-in and sign-up requests. The methods that return a Retrofit Call leave it to
 * the caller to execute or enqueue that Call. requestSignupVerification and checkLoginState return
 * nothing and pass their result to the handler instead.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.EmailTaken
import retrofit2.Call

interface AuthApi {

    fun checkUsernameAvailable(username: String): Call<Void>

    fun checkEmailTaken(email: String): Call<EmailTaken>

    fun requestSignupVerification(
        username: String,
        email: String,
        handler: BoundResponseHandler<JsonObject>
    )

    fun login(
        username: String,
        password: String
    ): Call<ACAuthKey>

    fun checkLoginState(callback: BoundResponseHandler<Boolean>)

    fun register(
        username: String?,
        email: String,
        password: String,
        locale: String
    ): Call<ACAuthKey>
}
