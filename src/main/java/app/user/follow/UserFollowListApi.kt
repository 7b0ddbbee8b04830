package app.user.follow

import api.client.PaginatedEndpoint
import com.ixdenex.android.api.domain.pojo.ACUser2
import com.ixdenex.android.api.domain.pojo.PaginationResponse
import nt.f_2
import nt.s_2
import nt.y_2
import retrofit2.Call

/**
 * Every list endpoint is paginated. Later pages are fetched through getPageByUrl, not by calling
 * these methods again.
 */
interface UserFollowListApi {

    @PaginatedEndpoint
    @f_2("user/followers/{username}/")
    fun getFollowers(@s_2("username") username: String?): Call<PaginationResponse<ACUser2>>

    @PaginatedEndpoint
    @f_2("user/following/{username}/")
    fun getFollowing(@s_2("username") username: String?): Call<PaginationResponse<ACUser2>>

    /**
     * Keyword fills a path segment, so it becomes part of the url path rather than a query
     * parameter.
     */
    @PaginatedEndpoint
    @f_2("user/search/{username}/{keyword}/followers/")
    fun searchFollowers(
        @s_2("username") username: String?,
        @s_2("keyword") keyword: String?
    ): Call<PaginationResponse<ACUser2>>

    @PaginatedEndpoint
    @f_2("user/search/{username}/{keyword}/following/")
    fun searchFollowing(
        @s_2("username") username: String?,
        @s_2("keyword") keyword: String?
    ): Call<PaginationResponse<ACUser2>>

    /**
     * Has no path template of its own. The whole target comes from the url argument.
     */
    @PaginatedEndpoint
    @f_2
    fun getPageByUrl(@y_2 url: String): Call<PaginationResponse<ACUser2>>
}
