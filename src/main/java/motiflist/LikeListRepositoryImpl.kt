package motiflist

import app.api.callbacks.toHttps
import com.ixdenex.android.api.domain.pojo.response.ACLikeListResponse
import retrofit2.Call

/**
 * Implements the like-list endpoint over the LikeListApi service.
 */
class LikeListRepositoryImpl(private val likeListApi: LikeListApi) : api.endpoints.LikeListApi {

    override fun listVideoLikes(videoId: String): Call<ACLikeListResponse> {
        return likeListApi.getVideoLikes(videoId)
    }

    override fun loadVideoLikesPage(url: String): Call<ACLikeListResponse> {
        return likeListApi.getVideoLikesByUrl(url.toHttps())
    }
}
