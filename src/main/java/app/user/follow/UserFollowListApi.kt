/*
 * Declares Retrofit endpoints for a user's follower and following lists, keyword searches within
 * each list, and fetching a further page by its full URL. Every endpoint returns a
 * PaginationResponse of ACUser2.
 */
package app.user.follow

import api.client.PaginatedEndpoint
import com.ixdenex.android.api.domain.pojo.ACUser2
import com.ixdenex.android.api.domain.pojo.PaginationResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import retrofit2.Call

interface UserFollowListApi {

    @PaginatedEndpoint
    @GET("user/followers/{username}/")
    fun getFollowers(@Path("username") username: String?): Call<PaginationResponse<ACUser2>>

    @PaginatedEndpoint
    @GET("user/following/{username}/")
    fun getFollowing(@Path("username") username: String?): Call<PaginationResponse<ACUser2>>

    /**
     * Retrofit URL-encodes both path values when it inserts them, and it rejects a null path value
     * with an IllegalArgumentException.
     */
    @PaginatedEndpoint
    @GET("user/search/{username}/{keyword}/followers/")
    fun searchFollowers(
        @Path("username") username: String?,
        @Path("keyword") keyword: String?
    ): Call<PaginationResponse<ACUser2>>

    @PaginatedEndpoint
    @GET("user/search/{username}/{keyword}/following/")
    fun searchFollowing(
        @Path("username") username: String?,
        @Path("keyword") keyword: String?
    ): Call<PaginationResponse<ACUser2>>

    @PaginatedEndpoint
    @GET
    fun getPageByUrl(@Url url: String): Call<PaginationResponse<ACUser2>>
}
