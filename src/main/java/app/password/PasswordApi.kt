/*
 * Retrofit interface for the password endpoints; each method posts form-encoded fields and returns
 * an unexecuted Call for the caller to run.
 */
package app.password

import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACPasswordResetReceipt
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PasswordApi {

    @FormUrlEncoded
    @POST("user/password/reset/")
    fun requestPasswordReset(@Field("email") email: String): Call<ACPasswordResetReceipt>

    /**
     * Sets a new password without the old one, sending the new value twice as new_password1 and
     * new_password2.
     */
    @FormUrlEncoded
    @POST("user/password/set/")
    fun setPassword(
        @Field("new_password1") pw1: String,
        @Field("new_password2") pw2: String
    ): Call<ACAuthKey>

    @FormUrlEncoded
    @POST("user/password/change/")
    fun changePassword(
        @Field("old_password") oldPassword: String,
        @Field("new_password1") pw1: String,
        @Field("new_password2") pw2: String
    ): Call<ACAuthKey>
}
