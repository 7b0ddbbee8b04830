/*
 * Declares the Retrofit follow endpoints. Both use the same user path: POST follows the user and
 * returns it, and DELETE unfollows and returns no body.
 */
package app.user.follow

import com.ixdenex.android.api.domain.pojo.ACUser
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.Call

interface FollowApi {
    @POST("user/follow/{username}/")
    fun follow(@Path("username") username: String): Call<ACUser>

    @DELETE("user/follow/{username}/")
    fun unfollow(@Path("username") username: String): Call<Void>
}
