/*
 * Retrofit endpoints for channel posts, their comments, subcomments, likes and poll votes. Each
 * method returns an unexecuted Call, so the caller decides whether to run it with execute or
 * enqueue. List methods fetch the first page from a fixed path. The matching @Url methods fetch
 * later pages from a full URL the caller supplies, taken from an earlier response.
 */
package app.feed.api

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACChannelPost
import com.ixdenex.android.api.domain.pojo.ACPostComment
import com.ixdenex.android.api.domain.pojo.ACPostListResponse
import com.ixdenex.android.api.domain.pojo.response.ACCommentLikedUsersResponse
import com.ixdenex.android.api.domain.pojo.response.ACPostCommentListResponse
import com.ixdenex.android.api.domain.pojo.response.ACPostLikedUserListResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface ChannelPostApi {
    @GET("feed/posts/channel/{channel_id}/list/")
    fun listChannelPosts(@Path("channel_id") channelId: String): Call<ACPostListResponse>

    /**
     * This uses the same path as listChannelPosts, and the HTTP verb alone separates creating a
     * post from listing posts.
     */
    @FormUrlEncoded
    @POST("feed/posts/channel/{channel_id}/list/")
    fun createChannelPost(
        @Path("channel_id") channelId: String,
        @Field("text") text: String
    ): Call<ACChannelPost>

    @GET
    fun fetchPostListPage(@Url url: String): Call<ACPostListResponse>

    @DELETE("feed/posts/channel/{channel_id}/post/{post_id}/")
    fun deletePost(
        @Path("channel_id") channelId: String,
        @Path("post_id") postId: String
    ): Call<Unit>

    @FormUrlEncoded
    @PATCH("feed/posts/channel/{channel_id}/post/{post_id}/")
    fun updatePostText(
        @Path("channel_id") channelId: String,
        @Path("post_id") postId: String,
        @Field("text") text: String
    ): Call<ACChannelPost>

    /**
     * This shares the PATCH endpoint of updatePostText, but each method sends a single form field:
     * pinned here, text there.
     */
    @FormUrlEncoded
    @PATCH("feed/posts/channel/{channel_id}/post/{post_id}/")
    fun setPostPinned(
        @Path("channel_id") channelId: String,
        @Path("post_id") postId: String,
        @Field("pinned") isPinned: Boolean
    ): Call<ACChannelPost>

    @GET("feed/posts/channel/{channel_id}/post/{post_id}/like/")
    fun listPostLikes(
        @Path("channel_id") channelId: String,
        @Path("post_id") postId: String
    ): Call<ACPostLikedUserListResponse>

    @GET
    fun fetchPostLikesPage(@Url url: String): Call<ACPostLikedUserListResponse>

    /**
     * Unlike likeComment, this like sends a JSON body built from LikePostBody, and the header
     * declares that body as application/json.
     */
    @Headers("Content-Type:application/json")
    @POST("feed/posts/channel/{channel_id}/post/{post_id}/like/")
    fun likePost(@Path("channel_id") channelId: String,
                 @Path("post_id") postId: String,
                 @Body body: LikePostBody): Call<Unit>

    @DELETE("feed/posts/channel/{channel_id}/post/{post_id}/like/")
    fun unlikePost(@Path("channel_id") channelId: String,
                   @Path("post_id") postId: String): Call<Unit>

    @GET("feed/posts/channel/{channelId}/post/{postId}/comment/")
    fun listPostComments(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String
    ): Call<ACPostCommentListResponse>

    @GET
    fun fetchPostCommentPage(@Url url: String): Call<ACPostCommentListResponse>

    @GET
    fun fetchPostCommentPageLink(@Url url: String): Call<ACPostCommentListResponse>

    /**
     * Subcomments are looked up by channel and parent comment only, since this path carries no
     * post id.
     */
    @GET("feed/posts/channel/{channelId}/post/comment/{parentId}/subcomment/")
    fun listSubcomments(
        @Path("channelId") channelId: String,
        @Path("parentId") parentId: String
    ): Call<ACPostCommentListResponse>

    /**
     * Retrofit leaves out a form field whose value is null, so a null parentCommentId sends only
     * the text.
     */
    @FormUrlEncoded
    @POST("feed/posts/channel/{channelId}/post/{postId}/comment/")
    fun createComment(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String,
        @Field("text") text: String,
        @Field("parent_comment_id") parentCommentId: String?
    ): Call<ACPostComment>

    @DELETE("feed/posts/channel/{channelId}/post/{postId}/comment/{commentId}/")
    fun deleteComment(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String,
        @Path("commentId") commentId: String
    ): Call<Unit>

    /**
     * This POST sends no body, so unlike likePost it carries no reaction value.
     */
    @POST("feed/posts/channel/{channelId}/post/{postId}/comment/{commentId}/like/")
    fun likeComment(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String,
        @Path("commentId") commentId: String
    ): Call<Unit>

    @DELETE("feed/posts/channel/{channelId}/post/{postId}/comment/{commentId}/like/")
    fun unlikeComment(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String,
        @Path("commentId") commentId: String
    ): Call<Unit>

    /**
     * This returns the first page of users who liked the comment; fetchCommentLikesPage follows
     * the later page URLs.
     */
    @GET("feed/posts/channel/{channelId}/post/{postId}/comment/{commentId}/like/")
    fun listCommentLikes(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String,
        @Path("commentId") commentId: String
    ): Call<ACCommentLikedUsersResponse>

    @GET
    fun fetchCommentLikesPage(@Url url: String): Call<ACCommentLikedUsersResponse>

    @GET("feed/posts/channel/{channelId}/post/{postId}/")
    fun getPost(
        @Path("channelId") channelId: String,
        @Path("postId") postId: String
    ): Call<ACChannelPost>

    @FormUrlEncoded
    @POST("feed/posts/channel/{channel_id}/post/{post_id}/poll/")
    fun votePoll(
        @Path("channel_id") channelId: String,
        @Path("post_id") postId: String,
        @Field("option") optionId: String
    ): Call<Unit>

    /**
     * Gson serializes this as {"reaction": n}, reading the private field directly because it works
     * on fields rather than getters.
     */
    data class LikePostBody(
        @SerializedName("reaction") private val reaction: Int
    )
}
