/*
 * Declares password reset and password change requests. Both change methods return a
 * Call<ACAuthKey>, and the verified one also takes the old password.
 */
package api.endpoints

import com.ixdenex.android.api.domain.pojo.ACAuthKey
import com.ixdenex.android.api.domain.pojo.ACPasswordResetReceipt
import retrofit2.Call

interface PasswordApi {

    fun requestPasswordReset(email: String): Call<ACPasswordResetReceipt>

    fun changePassword(
        newPassword: String,
        repeatPassword: String
    ): Call<ACAuthKey>

    fun changePasswordVerified(
        oldPassword: String,
        newPassword: String,
        repeatPassword: String
    ): Call<ACAuthKey>
}
