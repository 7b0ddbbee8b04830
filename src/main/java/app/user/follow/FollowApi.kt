package app.user.follow

import com.ixdenex.android.api.domain.pojo.ACUser
import nt.b_2
import nt.o_2
import nt.s_2
import retrofit2.Call

/**
 * Both calls share one path template and differ only in their request annotation.
 */
interface FollowApi {
    @o_2("user/follow/{username}/")
    fun follow(@s_2("username") username: String): Call<ACUser>

    @b_2("user/follow/{username}/")
    fun unfollow(@s_2("username") username: String): Call<Void>
}
