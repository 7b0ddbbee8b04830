/*
 * Adapts the Retrofit PasswordApi to api.endpoints.PasswordApi by passing each call straight to
 * one endpoint with its arguments unchanged.
 */
package app.password

import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACPasswordResetReceipt
import retrofit2.Call

class PasswordRepositoryImpl(
    private val passwordApi: PasswordApi
) : api.endpoints.PasswordApi {

    override fun requestPasswordReset(email: String): Call<ACPasswordResetReceipt> {
        return passwordApi.requestPasswordReset(email)
    }

    /**
     * Despite its name, this goes to the set endpoint, which takes no old password;
     * changePasswordVerified uses the change endpoint.
     */
    override fun changePassword(newPassword: String, repeatPassword: String): Call<ACAuthKey> {
        return passwordApi.setPassword(newPassword, repeatPassword)
    }

    override fun changePasswordVerified(oldPassword: String, newPassword: String, repeatPassword: String): Call<ACAuthKey> {
        return passwordApi.changePassword(oldPassword, newPassword, repeatPassword)
    }
}
