/*
 * Fetches a user profile and follows a user, both by username.
 */
package api.endpoints

import com.ixdenex.android.api.domain.pojo.ACUser
import retrofit2.Call

interface UserApi {
    fun getUserProfile(username: String): Call<ACUser>

    fun followUser(username: String): Call<Void>
}
