/*
 * Adapts the ChannelPostApi service to the api.endpoints.ChannelPostApi contract for channel
 * posts, comments, likes and polls. Three methods return the Retrofit Call unexecuted, so the
 * caller decides when to run it. The rest enqueue the call at once and wrap the given
 * BoundResponseHandler in an anonymous BaseApiResponseCallback. Each of those subclasses overrides
 * only convertBody, which maps the wire type (ACPostListResponse, ACPostComment, ACChannelPost and
 * so on) to a domain type such as LoadableItemList, Comment or ChannelPost. The class holds no
 * state besides postApi, so calls are independent of each other.
 */
package app.feed.api

import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import com.ixdenex.android.api.domain.pojo.ACPostListResponse
import com.ixdenex.android.api.domain.pojo.ACChannelPost
import com.ixdenex.android.api.domain.pojo.ACPostComment
import com.ixdenex.android.api.domain.pojo.convertTo
import com.ixdenex.android.api.domain.pojo.response.ACCommentLikedUsersResponse
import com.ixdenex.android.api.domain.pojo.response.ACPostCommentListResponse
import com.ixdenex.android.api.domain.pojo.response.ACPostLikedUserListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.domain.pojo.response.convertTo
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.user.User
import retrofit2.Call

/**
 * Every member delegates to postApi; nothing is cached or retried here.
 */
class ChannelPostRepositoryImpl(private val postApi: ChannelPostApi) : api.endpoints.ChannelPostApi {
    /**
     * Returns the Call without enqueueing it; a Retrofit Call can run only once, so repeating the
     * request needs clone().
     */
    override fun listChannelPosts(channelId: String): Call<ACPostListResponse> {
        return postApi.listChannelPosts(channelId)
    }

    override fun votePoll(
        channelId: String,
        postId: String,
        pollOptionId: String
    ): Call<Unit> {
        // Passes the three ids straight through and returns the unstarted Call; with a Unit body
        // the caller learns only success or failure.
        return postApi.votePoll(channelId, postId, pollOptionId)
    }

    /**
     * Takes a full page url rather than ids, so paging is driven by whatever url the caller holds.
     */
    override fun loadChannelPostsPage(url: String): Call<ACPostListResponse> {
        return postApi.fetchPostListPage(url)
    }

    override fun fetchPostViewers(url: String, callback: BoundResponseHandler<LoadableItemList<User>>) {
        // Reads the users from postApi.fetchCommentLikesPage at the given url and converts the
        // ACCommentLikedUsersResponse with its convertTo property.
        postApi.fetchCommentLikesPage(url).enqueue(object : BaseApiResponseCallback<ACCommentLikedUsersResponse, LoadableItemList<User>>(callback) {

            override fun convertBody(body: ACCommentLikedUsersResponse?): LoadableItemList<User>? = body?.convertTo
        })
    }

    override fun fetchPollVoters(channelId: String, postId: String, callback: BoundResponseHandler<LoadableItemList<User>>) {
        // Lists the users returned by postApi.listPostLikes for this channel and post, converted
        // with the response's convert().
        postApi.listPostLikes(channelId, postId).enqueue(object : BaseApiResponseCallback<ACPostLikedUserListResponse, LoadableItemList<User>>(callback) {

            override fun convertBody(body: ACPostLikedUserListResponse?): LoadableItemList<User>? {
                return body?.convert()
            }
        })
    }

    override fun postCommentOnPost(channelId: String, postId: String, userId: String?, text: String, callback: BoundResponseHandler<Comment>) {
        // createComment receives text before userId, unlike this method's signature; a null userId
        // is passed through unchanged.
        postApi.createComment(channelId, postId, text, userId)
            .enqueue(object : BaseApiResponseCallback<ACPostComment, Comment>(callback) {

                override fun convertBody(body: ACPostComment?): Comment? = body?.convertTo
            })
    }

    override fun fetchPostComments(url: String, callback: BoundResponseHandler<LoadableItemList<Comment>>) {
        // Fetches one page of comments from a full url and converts it into a LoadableItemList of
        // Comment.
        postApi.fetchPostCommentPage(url).enqueue(object : BaseApiResponseCallback<ACPostCommentListResponse, LoadableItemList<Comment>>(callback) {

            override fun convertBody(body: ACPostCommentListResponse?): LoadableItemList<Comment>? = body?.convert()
        })
    }

    override fun likePost(channelId: String, postId: String, callback: BoundResponseHandler<Unit>) {
        // The LikePostBody is built from the literal 1 rather than a parameter, so this method
        // sends the same body on every call.
        postApi.likePost(channelId, postId, ChannelPostApi.LikePostBody( 1))
            .enqueue(object : BaseApiResponseCallback<Unit, Unit>(callback) {
                // Returns Unit even for a null body, so the converted result is never null here.
                override fun convertBody(body: Unit?): Unit? = Unit
            })
    }

    override fun fetchPostLikers(url: String, callback: BoundResponseHandler<LoadableItemList<User>>) {
        // Same conversion as fetchPollVoters, but the page comes from a full url via
        // fetchPostLikesPage.
        postApi.fetchPostLikesPage(url).enqueue(object : BaseApiResponseCallback<ACPostLikedUserListResponse, LoadableItemList<User>>(callback) {
            override fun convertBody(body: ACPostLikedUserListResponse?): LoadableItemList<User>? {
                return body?.convert()
            }
        })
    }

    override fun likeComment(channelId: String, postId: String, commentId: String, callback: BoundResponseHandler<Unit>) {
        postApi.likeComment(channelId, postId, commentId).enqueue(object : BaseApiResponseCallback<Unit, Unit>(callback) {
            // Passes the body through, so the result is null whenever no body is delivered, unlike
            // likePost.
            override fun convertBody(body: Unit?): Unit? = body
        })
    }

    override fun fetchChildComments(channelId: String, postId: String, callback: BoundResponseHandler<LoadableItemList<Comment>>) {
        // Only channelId and postId reach listPostComments; no parent comment id or page url is
        // sent.
        postApi.listPostComments(channelId, postId).enqueue(object : BaseApiResponseCallback<ACPostCommentListResponse, LoadableItemList<Comment>>(callback) {

            override fun convertBody(body: ACPostCommentListResponse?): LoadableItemList<Comment>? {
                return body?.convert()
            }
        })
    }

    override fun unlikeComment(channelId: String, postId: String, commentId: String, callback: BoundResponseHandler<Unit>) {
        postApi.unlikeComment(channelId, postId, commentId).enqueue(object : BaseApiResponseCallback<Unit, Unit>(callback) {
            override fun convertBody(body: Unit?): Unit? = body
        })
    }

    override fun updatePost(channelId: String, postId: String, text: String, callback: BoundResponseHandler<ChannelPost>) {
        // Maps the returned ACChannelPost with mapToDomainModel, so the caller gets the server's
        // copy of the edited post.
        postApi.updatePostText(channelId, postId, text)
            .enqueue(object : BaseApiResponseCallback<ACChannelPost, ChannelPost>(callback) {
                override fun convertBody(body: ACChannelPost?): ChannelPost? = body?.mapToDomainModel()
            })
    }

    override fun fetchCommentReplies(url: String, callback: BoundResponseHandler<LoadableItemList<Comment>>) {
        // Uses fetchPostCommentPageLink rather than fetchPostCommentPage, though both results are
        // converted the same way.
        postApi.fetchPostCommentPageLink(url)
            .enqueue(object : BaseApiResponseCallback<ACPostCommentListResponse, LoadableItemList<Comment>>(callback) {

                override fun convertBody(body: ACPostCommentListResponse?): LoadableItemList<Comment>? = body?.convert()
            })
    }

    override fun fetchPostCommentsPaged(channelId: String, postId: String, parentId: String, callback: BoundResponseHandler<LoadableItemList<Comment>>) {
        // Lists the subcomments of parentId within the channel via listSubcomments.
        postApi.listSubcomments(channelId, parentId).enqueue(object : BaseApiResponseCallback<ACPostCommentListResponse, LoadableItemList<Comment>>(callback) {
            override fun convertBody(body: ACPostCommentListResponse?): LoadableItemList<Comment>? {
                return body?.convert()
            }
        })
    }

    override fun deleteComment(channelId: String, postId: String, commentId: String, callback: BoundResponseHandler<Unit>) {
        postApi.deleteComment(channelId, postId, commentId).enqueue(object : BaseApiResponseCallback<Unit, Unit>(callback) {

            override fun convertBody(body: Unit?): Unit? = body
        })
    }

    override fun followChannel(channelId: String, postId: String, callback: BoundResponseHandler<Unit>) {
        // Calls postApi.deletePost for the given channel and post; convertBody returns Unit
        // regardless of the body.
        postApi.deletePost(channelId, postId).enqueue(object : BaseApiResponseCallback<Unit, Unit>(callback) {

            override fun convertBody(body: Unit?): Unit? {
                return Unit
            }
        })
    }

    override fun unfollowChannel(channelId: String, postId: String, callback: BoundResponseHandler<Unit>) {
        // Calls postApi.unlikePost for the channel and post and converts any success to Unit.
        postApi.unlikePost(channelId, postId).enqueue(object : BaseApiResponseCallback<Unit, Unit>(callback) {
            override fun convertBody(body: Unit?): Unit? {
                return Unit
            }
        })
    }

    override fun fetchChannelFollowers(channelId: String, postId: String, commentId: String, callback: BoundResponseHandler<LoadableItemList<User>>) {
        // Lists the likers of the given comment via listCommentLikes, using the same convertTo as
        // fetchPostViewers.
        postApi.listCommentLikes(channelId, postId, commentId)
            .enqueue(object : BaseApiResponseCallback<ACCommentLikedUsersResponse, LoadableItemList<User>>(callback) {

                override fun convertBody(body: ACCommentLikedUsersResponse?): LoadableItemList<User>? = body?.convertTo
            })
    }

    override fun fetchChannelPost(channelId: String, postId: String, callback: BoundResponseHandler<ChannelPost>) {
        postApi.getPost(channelId, postId)
            .enqueue(object : BaseApiResponseCallback<ACChannelPost, ChannelPost>(callback) {
                override fun convertBody(body: ACChannelPost?): ChannelPost? = body?.mapToDomainModel()
            })
    }

    override fun setPostPinned(channelId: String, postId: String, isPinned: Boolean, callback: BoundResponseHandler<ChannelPost>) {
        postApi.setPostPinned(channelId, postId, isPinned)
            .enqueue(object : BaseApiResponseCallback<ACChannelPost, ChannelPost>(callback) {
                override fun convertBody(body: ACChannelPost?): ChannelPost? = body?.mapToDomainModel()
            })
    }

    override fun fetchPost(channelId: String, text: String, callback: BoundResponseHandler<ChannelPost>) {
        // Calls createChannelPost with the text and returns the post built from the response body.
        postApi.createChannelPost(channelId, text)
            .enqueue(object : BaseApiResponseCallback<ACChannelPost, ChannelPost>(callback) {

                override fun convertBody(body: ACChannelPost?): ChannelPost? = body?.mapToDomainModel()
            })
    }
}
