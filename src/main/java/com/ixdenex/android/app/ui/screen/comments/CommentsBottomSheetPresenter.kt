/*
 * Drives the comments sheet for one video. It loads top-level comments and reply pages through
 * GetVideoCommentsList, and it posts, likes, unlikes, deletes and reports comments through their
 * use cases, passing each outcome to CommentsView. onStart reads the login state and records the
 * current user and whether that user owns the video. It then either starts the first load or asks
 * the view to restore what it already holds, guarded by initialLoad. Loaded comments get their
 * isPosting, isDeletable and isFailed flags from currentUser and isOwner, so onStart must set
 * those before results arrive. Some callbacks reach the view inside lifecycleScope.c and others
 * call it directly.
 */
package com.ixdenex.android.app.ui.screen.comments

import com.ixdenex.android.app.data.util.getCurrentUser as getLoggedInUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.domain.social.video.pojo.CommentListResponse
import com.ixdenex.android.app.domain.social.video.pojo.VideoCommentListParams
import com.ixdenex.android.app.domain.social.video.pojo.VideoCommentParams
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.domain.usecase.social.ixdenex.LikeComment
import com.ixdenex.android.domain.usecase.social.ixdenex.UnlikeComment
import logging.Logger
import nav.Navigator
import videocomment.DeleteVideoComment
import videocomment.GetVideoCommentsList
import videocomment.PostVideoComment

/**
 * feedVideo is mutable and nullable. loadComments, deleteComment and postComment return early when
 * it is null, while refreshComments still sends feedVideo?.id.
 */
class CommentsBottomSheetPresenter(
    var feedVideo: FeedVideoUiModel?,
    private val getVideoCommentsList: GetVideoCommentsList,
    private val postVideoComment: PostVideoComment,
    private val likeComment: LikeComment,
    private val unlikeComment: UnlikeComment,
    private val deleteVideoComment: DeleteVideoComment,
    private val reportComment: ReportContent,
    fragment: Navigator?
) : BaseNavPresenter<CommentsView>(fragment) {

    /**
     * True means the next onStart or successful post starts a full load. Every list-load error
     * sets it back to true, so the next onStart retries instead of restoring.
     */
    var initialLoad = true
    /**
     * Only onStart writes isOwner and currentUser, and only when logged in. Otherwise they keep
     * their previous values, and loaded comments keep whatever flags the response carried.
     */
    private var isOwner = false
    private var currentUser: User? = null
    fun loadComments() {
        // Nothing is shown and no request is made when there is no video.
        val feedVideo = feedVideo ?: return
        view.showCommentsLoading()
        // The boolean argument is true here and for newer replies, and false for refresh and older
        // replies. The view gets params.isAutoFocus back on both success and error.
        val params = VideoCommentListParams(feedVideo.id, true)
        getVideoCommentsList.execute(object : GetVideoCommentsList.GetVideoCommentsListCallback {
            override fun onStart() {}

            override fun onComplete(response: CommentListResponse?) {
                // comments are deletable by their author or the video owner
                if (currentUser != null) {
                    // Example: viewer "ana" sees her own comment as deletable. A comment by "ben"
                    // is deletable only if ana owns the video.
                    response?.comments?.forEach { comment: Comment ->
                        comment.isPosting = false
                        comment.isDeletable = comment.user.username == currentUser?.username || isOwner
                        comment.isFailed = false
                    }
                }

                lifecycleScope.c {
                    // The view receives the list together with the response's next and previous
                    // values, which it keeps for later paging.
                    view.showComments(response?.comments as List<Comment>, response.next, params.isAutoFocus, response.previous)
                }
            }

            override fun onError(error: BaseDomainException?) {
                initialLoad = true

                lifecycleScope.c {
                    // Code 769 is used only when no error object arrives.
                    val code = error?.code ?: 769
                    view.showCommentsError(params.isAutoFocus, code)
                }
            }

        }, params)
    }

    /**
     * Repeats loadComments without the loading indicator and without the null-video guard. Its
     * view calls run directly rather than inside lifecycleScope.c.
     */
    fun refreshComments() {
        val params = VideoCommentListParams(feedVideo?.id, false)
        getVideoCommentsList.execute(object : GetVideoCommentsList.GetVideoCommentsListCallback {
            override fun onStart() {}

            override fun onComplete(response: CommentListResponse?) {
                // comments are deletable by their author or the video owner
                if (currentUser != null) {
                    response?.comments?.forEach { comment: Comment ->
                        comment.isPosting = false
                        comment.isDeletable = comment.user.username == currentUser?.username || isOwner
                        comment.isFailed = false
                    }
                }

                view.showComments(response?.comments as List<Comment>, response.next, params.isAutoFocus, response.previous)
            }

            override fun onError(error: BaseDomainException?) {
                initialLoad = true

                val code = error?.code ?: 769
                view.showCommentsError(params.isAutoFocus, code)
            }

        }, params)
    }

    fun likeComment(comment: Comment, callback: CommentCallback) {
        // If the comment has no id, no request is made and the view hears nothing.
        val commentId = comment.id ?: return
        likeComment.execute(commentId, object: LikeComment.LikeCommentCallback {
            override fun onStart() {
                // Each stage passes the caller's CommentCallback through, so the view can update
                // the one row that started the like.
                view.showLikingComment(callback)
            }

            override fun onComplete() {
                view.showCommentLiked(comment, callback)
            }

            override fun onError(error: BaseDomainException) {
                view.showLikeCommentError(error.code, callback)
            }

        })
    }

    /**
     * The delete request carries the whole video model and the target comment. The comment
     * returned on completion is ignored, and the view gets the original item.
     */
    fun deleteComment(commentItem: CommonCommentItem<*>, callback: CommentCallback) {
        val feedVideo = feedVideo ?: return
        val comment = commentItem.comment
        val params = VideoCommentParams(videoModel = feedVideo, targetComment = comment)
        deleteVideoComment.execute(object : DeleteVideoComment.DeleteVideoCommentCallback {
            override fun onComplete(comment: Comment?) {
                view.showCommentDeleted(commentItem, callback)
            }

            override fun onError(error: BaseDomainException?) {
                view.showDeleteCommentError(commentItem)
            }

            override fun onStart() {
                view.showDeletingComment()
            }

        }, params)
    }

    fun loadOlderReplies(parentComment: Comment, callback: OlderRepliesItem.CommentListUpdateCallback) {
        // Reply pages are requested by parent comment rather than by video id. This call fetches
        // older replies and loadNewerReplies fetches newer ones.
        val params = VideoCommentListParams(parentComment, false)
        getVideoCommentsList.execute(object : GetVideoCommentsList.GetVideoCommentsListCallback {
            override fun onStart() {
                view.showOlderRepliesLoading(callback)
            }

            override fun onComplete(response: CommentListResponse?) {
                // comments are deletable by their author or the video owner
                if (currentUser != null) {
                    response?.comments?.forEach { comment: Comment ->
                        comment.isPosting = false
                        comment.isDeletable = comment.user.username == currentUser?.username || isOwner
                        comment.isFailed = false
                    }
                }
                // The parent comment and the row callback travel with the page, so the view can
                // insert the replies under the right thread.
                view.showOlderReplies(response?.comments as List<Comment>,
                    response.next,
                    parentComment,
                    params.isAutoFocus,
                    response.previous,
                    callback)
            }

            override fun onError(error: BaseDomainException?) {
                // Resetting initialLoad here means a failed reply page also forces a full reload
                // on the next onStart.
                initialLoad = true
                view.showOlderRepliesError(params.isAutoFocus, callback)
            }

        }, params)
    }

    fun loadNewerReplies(parentComment: Comment, callback: NewerRepliesItem.CommentListUpdateCallback) {
        val params = VideoCommentListParams(parentComment, true)
        getVideoCommentsList.execute(object : GetVideoCommentsList.GetVideoCommentsListCallback {
            override fun onStart() {
                view.showNewerRepliesLoading(callback)
            }

            override fun onComplete(response: CommentListResponse?) {
                // comments are deletable by their author or the video owner
                if (currentUser != null) {
                    response?.comments?.forEach { comment: Comment ->
                        comment.isPosting = false
                        comment.isDeletable = comment.user.username == currentUser?.username || isOwner
                        comment.isFailed = false
                    }
                }
                view.showNewerReplies(response?.comments as List<Comment>,
                    response.next,
                    parentComment,
                    params.isAutoFocus,
                    response.previous,
                    callback)
            }

            override fun onError(error: BaseDomainException?) {
                // The error is logged before the view is told, and the error detail itself is not
                // passed on.
                Logger.e("Oops, error")
                initialLoad = true
                view.showNewerRepliesError(params.isAutoFocus, callback)
            }

        }, params)
    }

    override fun onStart() {
        // The view learns the login state before any load begins.
        val isLoggedIn = isUserLoggedIn()
        view.showLoginState(isLoggedIn)

        if (isLoggedIn) {
            val currentUser = getLoggedInUser()
            // Ownership is decided by comparing usernames. It stays false when no user object is
            // returned.
            isOwner = if (currentUser != null) currentUser.username == feedVideo?.owner?.username else false
            this.currentUser = currentUser

            // currentUser is stored before loadComments runs, so its results can be stamped with
            // the right deletable flags.
            view.showCurrentUser(this.currentUser, isOwner)
            if (initialLoad) {
                initialLoad = false
                loadComments()
            } else {
                view.restoreComments()
            }
        } else {
            // Logged-out users run the same first-load-or-restore choice but skip the user setup,
            // so loaded comments are not re-flagged.
            if (initialLoad) {
                initialLoad = false
                loadComments()
            } else {
                view.restoreComments()
            }
        }
    }

    /**
     * The caller's id is also used as tempId. postComment copies that tempId onto the server's
     * comment, linking it to this local placeholder. Nothing happens when no user is logged in.
     */
    fun submitReply(id: String, parentId: String, comment: String) {
        currentUser?.apply {
            val reply = Comment(
                id = id,
                user = this,
                content = comment,
                tempId = id
            )
            postComment(reply, parentId)
        }
    }

    /**
     * This is the top-level counterpart of submitReply. It calls postComment without a parentId.
     */
    fun submitComment(id: String, comment: String) {
        currentUser?.apply {
            val newComment = Comment(
                id = id,
                user = this,
                content = comment,
                tempId = id
            )
            postComment(newComment)
        }
    }

    /**
     * A null parentId means a top-level comment and any other value means a reply. The same choice
     * picks which view methods each callback calls.
     */
    private fun postComment(comment: Comment, parentId: String? = null) {
        val feedVideo = feedVideo ?: return
        // The local comment is marked as posting and deletable before the request, so the view can
        // show it right away.
        comment.isPosting = true
        comment.isDeletable = true
        comment.isFailed = false
        val params = VideoCommentParams(videoModel = feedVideo,
            targetComment = comment, parentId = parentId)

        postVideoComment.execute(object : PostVideoComment.PostVideoCommentCallback {
            override fun onComplete(data: Comment?) {
                // The server's comment inherits the local tempId and gets settled flags.
                data?.tempId = comment.tempId
                data?.isPosting = false
                data?.isDeletable = true
                data?.isFailed = false
                if (parentId == null) view.showCommentPosted(data) else view.showReplyPosted(data)

                // A post that succeeds before any list has loaded triggers the first full load.
                if (initialLoad) {
                    initialLoad = false
                    loadComments()
                }
            }

            override fun onError(error: BaseDomainException?) {
                // On failure the local comment stays deletable but is marked failed, so the view
                // can show it as failed and still offer deletion.
                comment.isPosting = false
                comment.isDeletable = true
                comment.isFailed = true
                lifecycleScope.c {
                    if (parentId == null) {
                        // error?.code may be null here, because no fallback code is applied for
                        // post errors.
                        view.showPostCommentError(comment, error?.code)
                    } else {
                        view.showPostReplyError(comment, error?.code)
                    }
                }
            }

            override fun onStart() {
                if (parentId == null) {
                    view.showPostingComment(comment)
                } else {
                    view.showPostingReply(comment)
                }
            }
        }, params)
    }

    fun unlikeComment(comment: Comment, callback: CommentCallback) {
        // Without an id the unlike is skipped silently, as with likeComment.
        comment.id?.let { id ->
            unlikeComment.execute(id, object : UnlikeComment.UnlikeCommentCallback {
                override fun onError(error: BaseDomainException) {
                    view.showUnlikeCommentError(error.code, callback)
                }

                override fun onComplete() {
                    view.showCommentUnliked(comment, callback)
                }

                override fun onStart() {
                    view.showUnlikingComment(callback)
                }

            })
        }
    }

    /**
     * Reports are always sent as the COMMENT content type. The reason type and optional
     * description are forwarded unchanged.
     */
    fun reportComment(commentItem: CommonCommentItem<*>, type: String, description: String?, callback: CommentCallback) {
        commentItem.comment.id?.let { id ->
            reportComment.execute(ReportContent.Type.COMMENT, id, type, description = description, callback = object : ReportContent.ReportContentCallback {
                override fun onStart() {
                    view.showReportingComment(type, commentItem)
                }

                override fun onComplete() {
                    view.showCommentReported(type, commentItem, callback)
                }

                override fun onError(code: Int) {
                    // The type and description go back to the view with the error, so it has them
                    // for the failed report.
                    view.showReportCommentError(code, type, description, commentItem, callback)
                }

            })
        }
    }
}
