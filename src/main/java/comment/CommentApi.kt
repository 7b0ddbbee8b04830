/*
 * Retrofit service in which each method returns an unsent Call, built from its HTTP verb and path,
 * with path segments filled from the @Path arguments.
 */
package comment

import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACComment
import com.ixdenex.android.api.domain.pojo.CommentResult
import com.ixdenex.android.api.domain.pojo.response.ACVideoCommentLikedUsersListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Comments on a video: list, replies, post, delete, like and the users who liked one. Paths
 * follow the channel-post comment routes in app.feed.api.ChannelPostApi under video/ixdenex/.
 */
interface CommentApi {

    @GET("video/ixdenex/{ixdenex_id}/comment/")
    fun getComments(@Path("ixdenex_id") ixdenexId: String): Call<CommentResult>

    @GET("video/ixdenex/comment/{parent_id}/subcomment/")
    fun getSubcomments(@Path("parent_id") parentId: String): Call<CommentResult>

    @GET
    fun getCommentsByUrl(@Url url: String): Call<CommentResult>

    @POST("video/ixdenex/{ixdenex_id}/comment/")
    fun postComment(@Path("ixdenex_id") ixdenexId: String, @Body body: JsonObject): Call<ACComment>

    @DELETE("video/ixdenex/{ixdenex_id}/comment/{comment_id}/")
    fun deleteComment(
        @Path("ixdenex_id") ixdenexId: String,
        @Path("comment_id") commentId: String
    ): Call<ACComment>

    /**
     * Liking and unliking share one path and differ only in the verb: POST adds the like, DELETE
     * removes it and GET lists the likers.
     */
    @POST("video/ixdenex/comment/{comment_id}/like/")
    fun likeComment(@Path("comment_id") commentId: String): Call<JsonObject>

    @DELETE("video/ixdenex/comment/{comment_id}/like/")
    fun unlikeComment(@Path("comment_id") commentId: String): Call<JsonObject>

    @GET("video/ixdenex/comment/{comment_id}/like/")
    fun getCommentLikers(@Path("comment_id") commentId: String): Call<ACVideoCommentLikedUsersListResponse>

    @GET
    fun getCommentLikersByUrl(@Url url: String): Call<ACVideoCommentLikedUsersListResponse>
}
