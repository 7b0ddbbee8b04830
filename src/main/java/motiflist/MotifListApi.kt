package motiflist

import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * A user's video lists: their own, the ones they liked, their favorites, and the list that starts
 * from one of their videos. Every list pages through the next url the server returns.
 */
interface MotifListApi {

    @GET("feed/user/{user_id}/lomotifs/")
    fun getUserLomotifs(@Path("user_id") userId: String?): Call<ACIxdenexListResponse>

    @GET("feed/user/{user_id}/lomotifs/liked/")
    fun getLikedLomotifs(@Path("user_id") userId: String?): Call<ACIxdenexListResponse>

    @GET("feed/user/lomotifs/favorites/")
    fun getFavoriteLomotifs(): Call<ACIxdenexListResponse>

    @GET("feed/user/{user_id}/lomotifs/")
    fun getUserLomotifsFrom(
        @Path("user_id") userId: String,
        @Query("first") firstItemId: String
    ): Call<ACIxdenexListResponse>

    @GET
    fun getLomotifsByUrl(@Url url: String): Call<ACIxdenexListResponse>
}
