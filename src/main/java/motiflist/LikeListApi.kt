package motiflist

import com.ixdenex.android.api.domain.pojo.response.ACLikeListResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The users who liked a video. Same path as the like and unlike calls in video.api.VideoActionApi,
 * read with GET as the channel-post like list is.
 */
interface LikeListApi {

    @GET("video/ixdenex/{ixdenex_id}/like/")
    fun getVideoLikes(@Path("ixdenex_id") ixdenexId: String): Call<ACLikeListResponse>

    @GET
    fun getVideoLikesByUrl(@Url url: String): Call<ACLikeListResponse>
}
