/*
 * Implements the api.endpoints.UserFollowListApi contract by forwarding each method to the
 * Retrofit interface of the same simple name in this package. List methods pass the username
 * straight through, and search methods add a keyword. All three page methods rewrite the URL with
 * ApiCallbacks.toHttps and then fetch it from one shared endpoint.
 */
package app.user.follow

import com.ixdenex.android.api.domain.pojo.ACUser2
import com.ixdenex.android.api.domain.pojo.PaginationResponse
import app.api.callbacks.ApiCallbacks
import retrofit2.Call

class UserFollowListServiceImpl(private val userFollowListApi: UserFollowListApi) :
    api.endpoints.UserFollowListApi {
    override fun getFollowers(username: String?): Call<PaginationResponse<ACUser2>> {
        return userFollowListApi.getFollowers(username)
    }

    /**
     * followingList is the keyword search within the user's following list, and followerList below
     * does the same for followers.
     */
    override fun followingList(
        username: String?,
        keyword: String?
    ): Call<PaginationResponse<ACUser2>> {
        return userFollowListApi.searchFollowing(username, keyword)
    }

    override fun getFollowersPage(url: String): Call<PaginationResponse<ACUser2>> {
        return userFollowListApi.getPageByUrl(ApiCallbacks.toHttps(url))
    }

    override fun getFollowingPage(url: String): Call<PaginationResponse<ACUser2>> {
        return userFollowListApi.getPageByUrl(ApiCallbacks.toHttps(url))
    }

    override fun getFollowing(username: String?): Call<PaginationResponse<ACUser2>> {
        return userFollowListApi.getFollowing(username)
    }

    override fun followerList(
        username: String?,
        keyword: String?
    ): Call<PaginationResponse<ACUser2>> {
        return userFollowListApi.searchFollowers(username, keyword)
    }

    override fun nextPage(url: String): Call<PaginationResponse<ACUser2>> {
        return userFollowListApi.getPageByUrl(ApiCallbacks.toHttps(url))
    }
}
