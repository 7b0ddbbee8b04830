/*
 * Declares requests on channel posts and on their comments, likes, followers, viewers and polls.
 * Only listChannelPosts, loadChannelPostsPage and votePoll return a Retrofit Call, which the
 * caller must run. Every other method returns nothing and reports through its callback or handler,
 * usually with a LoadableItemList. loadChannelPostsPage takes a full url instead of ids and
 * returns the same response type as listChannelPosts.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.ACPostListResponse
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.user.User
import retrofit2.Call

interface ChannelPostApi {

    /**
     * Shares ACPostListResponse with loadChannelPostsPage, which takes a url instead of a channel
     * id.
     */
    fun listChannelPosts(
		channelId: String
    ): Call<ACPostListResponse>

    fun loadChannelPostsPage(url: String): Call<ACPostListResponse>

    fun fetchPostComments(
        postId: String,
        callback: BoundResponseHandler<LoadableItemList<Comment>>
    )

    /**
     * Names the post by both channel id and post id. The Unit callback signals only completion and
     * carries no value to read.
     */
    fun likePost(
        channelId: String,
        postId: String,
        callback: BoundResponseHandler<Unit>
    )

    /**
     * Takes only the post id, unlike likePost, which also needs the channel id.
     */
    fun fetchPostLikers(
        postId: String,
        callback: BoundResponseHandler<LoadableItemList<User>>
    )

    /**
     * A comment is named by its channel, post and comment ids, one more id than likePost takes.
     */
    fun likeComment(
        channelId: String,
        postId: String,
        commentId: String,
        callback: BoundResponseHandler<Unit>
    )

    /**
     * Needs both the post id and the comment id, while fetchCommentReplies takes only the comment
     * id. Both deliver a LoadableItemList<Comment>.
     */
    fun fetchChildComments(
        postId: String,
        commentId: String,
        callback: BoundResponseHandler<LoadableItemList<Comment>>
    )
	
    /**
     * Takes the same three ids as likeComment, so a caller that liked a comment already holds
     * everything needed to undo it.
     */
    fun unlikeComment(
        channelId: String,
        postId: String,
        commentId: String,
        callback: BoundResponseHandler<Unit>
    )
	
    /**
     * The replies under one comment (parentId) of a post.
     */
    fun fetchPostCommentsPaged(
        channelId: String,
        postId: String,
        parentId: String,
        callback: BoundResponseHandler<LoadableItemList<Comment>>
    )
	
    /**
     * Names the comment by the same channel, post and comment ids that likeComment and
     * unlikeComment take.
     */
    fun deleteComment(
        channelId: String,
        postId: String,
		commentId: String,
        callback: BoundResponseHandler<Unit>
    )

    /**
     * followChannel and unfollowChannel take the same channel id and user id, and both answer with
     * Unit through the handler.
     */
    fun followChannel(
        channelId: String,
        userId: String,
        handler: BoundResponseHandler<Unit>
    )

    /**
     * Returns a Retrofit Call, unlike the other post actions, so nothing is sent until the caller
     * executes or enqueues it.
     */
    fun votePoll(
        channelId: String,
        postId: String,
        pollOptionId: String
    ): Call<Unit>

    fun unfollowChannel(
        channelId: String,
        userId: String,
        handler: BoundResponseHandler<Unit>
    )

    /**
     * The users who liked one comment of a post.
     */
    fun fetchChannelFollowers(
        channelId: String,
        postId: String,
        commentId: String,
        callback: BoundResponseHandler<LoadableItemList<User>>
    )

    /**
     * fetchChannelPost and fetchPost share one signature and result type. setPostPinned and
     * updatePost also answer with a ChannelPost.
     */
    fun fetchChannelPost(
        channelId: String,
        postId: String,
        callback: BoundResponseHandler<ChannelPost>
    )
	
    /**
     * The single enabled flag covers both setting and clearing the pinned state in one call.
     */
    fun setPostPinned(
        channelId: String,
        postId: String,
        enabled: Boolean,
        callback: BoundResponseHandler<ChannelPost>
    )

    fun fetchCommentReplies(
        commentId: String,
        callback: BoundResponseHandler<LoadableItemList<Comment>>
    )
	
    fun fetchPost(
        channelId: String,
        postId: String,
        callback: BoundResponseHandler<ChannelPost>
    )
	
    /**
     * userId is the only nullable argument here. The created comment comes back through the
     * callback as a Comment.
     */
    fun postCommentOnPost(
        channelId: String,
        postId: String,
        userId: String?,
        text: String,
        callback: BoundResponseHandler<Comment>
    )
	
    fun fetchPostViewers(
        postId: String,
        callback: BoundResponseHandler<LoadableItemList<User>>
    )
   
	/**
	 * Sends only a caption for the post named by channel id and post id.
	 */
	fun updatePost(
		channelId: String,
        postId: String,
        caption: String,
		callback: BoundResponseHandler<ChannelPost>
    )
	
    /**
     * Names the voters by post id and option id, without the channel id that votePoll needs.
     */
    fun fetchPollVoters(
        postId: String,
        pollOptionId: String,
        callback: BoundResponseHandler<LoadableItemList<User>>
    )


}
