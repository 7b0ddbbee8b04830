/*
 * Adapts the endpoint interface onto CommentApi. Most methods return the matching Call unsent for
 * the caller to run. The two liker methods enqueue their call at once and deliver the converted
 * list to a BoundResponseHandler.
 */
package comment

import app.api.callbacks.toHttps
import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import com.google.gson.JsonObject
import com.ixdenex.android.api.domain.pojo.ACComment
import com.ixdenex.android.api.domain.pojo.CommentResult
import com.ixdenex.android.api.domain.pojo.response.ACVideoCommentLikedUsersListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.CommentLikedUser
import retrofit2.Call

/**
 * Implements the comment endpoints over the CommentApi service. Page urls from the server go
 * through toHttps before they are requested again.
 */
class CommentRepositoryImpl(private val commentApi: CommentApi) : api.endpoints.CommentApi {

    /**
     * Turns the liked-users response into a LoadableItemList through convert; a null body yields
     * null here instead of throwing.
     */
    class CommentLikersCallback(callback: BoundResponseHandler<LoadableItemList<CommentLikedUser>>) :
            BaseApiResponseCallback<ACVideoCommentLikedUsersListResponse, LoadableItemList<CommentLikedUser>>(callback) {
        override fun convertBody(body: ACVideoCommentLikedUsersListResponse?): LoadableItemList<CommentLikedUser>? {
            return body?.convert()
        }
    }

    /**
     * Returns the Call without running it, so the caller decides whether to enqueue or execute it.
     */
    override fun loadCommentPage(url: String): Call<CommentResult> {
        return commentApi.getCommentsByUrl(url.toHttps())
    }

    override fun listCommentReplies(commentId: String): Call<CommentResult> {
        return commentApi.getSubcomments(commentId)
    }

    override fun getCommentStats(id: String): Call<JsonObject> {
        return commentApi.unlikeComment(id)
    }

    override fun postComment(id: String, comment: String, parentId: String?): Call<ACComment> {
        // The body holds "text" and "parent_comment_id"; Gson's addProperty stores a null parentId
        // as a JSON null value.
        val body = JsonObject()
        body.addProperty("text", comment)
        body.addProperty("parent_comment_id", parentId)
        return commentApi.postComment(id, body)
    }

    override fun listComments(videoId: String): Call<CommentResult> {
        return commentApi.getComments(videoId)
    }

    override fun loadCommentPageByUrl(url: String): Call<CommentResult> {
        return commentApi.getCommentsByUrl(url.toHttps())
    }

    override fun getCommentCounts(id: String): Call<JsonObject> {
        return commentApi.likeComment(id)
    }

    override fun getComment(ixdenexId: String, commentId: String): Call<ACComment> {
        return commentApi.deleteComment(ixdenexId, commentId)
    }

    /**
     * Enqueues right away and returns nothing; the result reaches handler asynchronously through
     * CommentLikersCallback.
     */
    override fun fetchCommentLikers(commentId: String, handler: BoundResponseHandler<LoadableItemList<CommentLikedUser>>) {
        commentApi.getCommentLikers(commentId).enqueue(CommentLikersCallback(handler))
    }

    /**
     * Same as fetchCommentLikers, but for a page given by its full url.
     */
    override fun fetchCommentLikersPage(url: String, handler: BoundResponseHandler<LoadableItemList<CommentLikedUser>>) {
        commentApi.getCommentLikersByUrl(url.toHttps()).enqueue(CommentLikersCallback(handler))
    }
}
