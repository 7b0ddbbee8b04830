/*
 * Exposes FollowApi through the UserApi interface by returning the Retrofit calls it builds
 * without executing them. Construction writes an error-level log line.
 */
package app.user.follow

import api.endpoints.UserApi
import com.ixdenex.android.api.domain.pojo.ACUser
import retrofit2.Call

class FollowApiServiceImpl (private val userFollowApi: FollowApi) : UserApi {

    init {
        timber.log.Timber.Forest.e("FollowApiServiceImpl created")
    }

    override fun getUserProfile(username: String): Call<ACUser> {
        return userFollowApi.follow(username)
    }

    override fun followUser(username: String): Call<Void> {
        return userFollowApi.unfollow(username)
    }
}
