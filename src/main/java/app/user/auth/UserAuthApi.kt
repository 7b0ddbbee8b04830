/*
 * Retrofit declaration of the account endpoints. Each method returns a Call that the caller
 * executes or enqueues. Paths resolve relative to the configured base URL.
 */
package app.user.auth

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACAuthObject
import com.ixdenex.android.api.domain.pojo.ACLeanAuthObject
import com.ixdenex.android.api.domain.pojo.ACResponseSuccess
import com.ixdenex.android.api.domain.pojo.EmailTaken
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserAuthApi {
    @POST("user/login/")
    fun login(@Body userAuthObj: ACAuthObject): Call<ACAuthKey>

    @POST("user/register/")
    fun register(@Body userAuthObj: ACAuthObject): Call<ACAuthKey>

    @POST("user/deactivate/")
    fun deactivate(@Body userAuthObj: ACLeanAuthObject): Call<JsonObject>

    /**
     * The email is sent as the q query parameter, which Retrofit URL-encodes.
     */
    @GET("user/email-taken")
    fun checkEmailTaken(@Query("q") email: String): Call<EmailTaken>

    /**
     * The Void body means availability is read from the HTTP status alone.
     */
    @GET("user/profile/{username}/available/")
    fun checkUsernameAvailable(@Path("username") username: String): Call<Void>

    /**
     * Takes no body and expects a success object in reply.
     */
    @POST("user/logout/")
    fun logout(): Call<ACResponseSuccess>
}
