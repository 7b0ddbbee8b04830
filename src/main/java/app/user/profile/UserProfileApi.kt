/*
 * Retrofit declaration of the profile, blocking, interests and settings endpoints. Each method
 * returns a Call for the caller to run.
 */
package app.user.profile

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACDynamicPlusIcon
import com.ixdenex.android.api.domain.pojo.ACProfilePicSignedUrl
import com.ixdenex.android.api.domain.pojo.ACUpdateSocialUser
import com.ixdenex.android.api.domain.pojo.ACUpdateUser
import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.api.domain.pojo.UserInterests
import com.ixdenex.android.api.domain.pojo.response.ACBlockUserResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserProfileApi {

    /**
     * A leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/v1/user/re-send-verification-email/")
    fun resendVerificationEmail(): Call<Void?>

    @POST("user/interests/")
    fun updateInterests(@Body user: UserInterests): Call<Void?>

    /**
     * The request body is a free-form JSON object built by the caller.
     */
    @POST("user/block/")
    fun blockUser(@Body json: JsonObject): Call<ACBlockUserResponse>

    @DELETE("user/unblock/{username}/")
    fun unblockUser(@Path("username") userName: String): Call<ACBlockUserResponse>

    @PUT("user/profile/")
    fun updateProfile(@Body user: ACUpdateUser): Call<ACUser>

    /**
     * This uses the same PUT user/profile/ route as updateProfile but sends a different body type
     * and parses the reply as ACUpdateUser.
     */
    @PUT("user/profile/")
    fun updateSocialProfile(@Body user: ACUpdateSocialUser): Call<ACUpdateUser>

    /**
     * Returns the profile for the named user; getProfile returns the caller's own.
     */
    @GET("user/profile/{username}/")
    fun getUserByUsername(@Path("username") userName: String): Call<ACUser>

    @GET("user/profile/")
    fun getProfile(): Call<ACUser>

    /**
     * Requests a signed upload URL for the given MIME type, passed as the mimetype query
     * parameter.
     */
    @GET("user/profile/i/sign/")
    fun getProfilePicUploadUrl(@Query("mimetype") mimeType: String): Call<ACProfilePicSignedUrl>

    @GET("settings/navbar-icon/")
    fun getNavbarIcon(): Call<ACDynamicPlusIcon>
}
