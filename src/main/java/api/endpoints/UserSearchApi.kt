package api.endpoints

import com.ixdenex.android.api.domain.pojo.response.ACUserListResponse
import retrofit2.Call

/**
 * User search by name, with paging through the next-page url. Implemented by UserRepository over
 * the app.user.api.UserApi service.
 */
interface UserSearchApi {

    suspend fun searchUsers(user: String): Call<ACUserListResponse>

    suspend fun loadNext(url: String): Call<ACUserListResponse>
}
