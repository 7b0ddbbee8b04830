/*
 * Declares comment requests. All but the two liker methods return a Retrofit Call for the caller
 * to run. Comment lists arrive as CommentResult, and the methods that take a url load another list
 * of that same type. Likers come back through the handler as a LoadableItemList<CommentLikedUser>.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACComment
import com.ixdenex.android.api.domain.pojo.CommentResult
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.CommentLikedUser
import retrofit2.Call

interface CommentApi {
    fun loadCommentPage(url: String): Call<CommentResult>

    fun listCommentReplies(commentId: String): Call<CommentResult>

    /**
     * getCommentStats and getCommentCounts both return Call<JsonObject> for the same kind of id argument.
     */
    fun getCommentStats(id: String): Call<JsonObject>

    /**
     * parentId is the only nullable argument. The created comment comes back as an ACComment.
     */
    fun postComment(
        id: String,
        comment: String,
        parentId: String?
    ): Call<ACComment>

    fun listComments(videoId: String): Call<CommentResult>

    fun loadCommentPageByUrl(url: String): Call<CommentResult>

    fun getCommentCounts(id: String): Call<JsonObject>

    fun getComment(ixdenexId: String, commentId:String): Call<ACComment>

    fun fetchCommentLikers(commentId: String, handler: BoundResponseHandler<LoadableItemList<CommentLikedUser>>)

    fun fetchCommentLikersPage(url: String, handler: BoundResponseHandler<LoadableItemList<CommentLikedUser>>)
}
