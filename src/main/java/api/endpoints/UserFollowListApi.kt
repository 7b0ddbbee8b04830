package api.endpoints

import com.ixdenex.android.api.domain.pojo.ACUser2
import com.ixdenex.android.api.domain.pojo.PaginationResponse
import retrofit2.Call

/**
 * Followers and following lists of a user, their search, and paging through next-page urls.
 * Implemented by UserFollowListServiceImpl over the app.user.follow.UserFollowListApi service.
 */
interface UserFollowListApi {

    fun getFollowers(username: String?): Call<PaginationResponse<ACUser2>>

    fun followingList(username: String?, keyword: String?): Call<PaginationResponse<ACUser2>>

    fun getFollowersPage(url: String): Call<PaginationResponse<ACUser2>>

    fun getFollowingPage(url: String): Call<PaginationResponse<ACUser2>>

    fun getFollowing(username: String?): Call<PaginationResponse<ACUser2>>

    fun followerList(username: String?, keyword: String?): Call<PaginationResponse<ACUser2>>

    fun nextPage(url: String): Call<PaginationResponse<ACUser2>>
}
