/*
 * Lists a video's likes by id. A url-taking loader returns the same response type.
 */
package api.endpoints

import com.ixdenex.android.api.domain.pojo.response.ACLikeListResponse
import retrofit2.Call

interface LikeListApi {
    fun listVideoLikes(videoId: String): Call<ACLikeListResponse>

    fun loadVideoLikesPage(url: String): Call<ACLikeListResponse>
}
