/*
 * Defines a closed set of events for comment actions: reporting, deleting, posting comments and
 * subcomments, liking, unliking, and loading more comments or subcomments. Most actions come as an
 * in-progress, success and failure set. Several events carry the item or CommentActionCallback
 * involved, so the handler can act on that same item. Because the class is sealed, a when over
 * these events can be exhaustive.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.app.ui.screen.comments.SubcommentHeaderItem
import com.ixdenex.android.app.ui.screen.comments.ViewMoreHeaderItem
import com.ixdenex.android.domain.entity.social.comments.Comment

sealed class CommentEvent {
    // Report
    data class Reporting(val commentItem: CommonCommentItem<*>) : CommentEvent()
    data class Reported(val type: String) : CommentEvent()
    /**
     * Holds more than the other report events: the report type, the item, a nullable reason text
     * and the callback.
     */
    data class ReportFailed(
        val type: String,
        val reasonText: String?,
        val commentItem: CommonCommentItem<*>,
        val callback: CommentActionCallback,
    ) : CommentEvent()

    // Deletion
    object Idle : CommentEvent()
    /**
     * Bundles the removed comment with an Int count, so both reach the handler in one event.
     */
    data class Deleted(val deletedComment: Comment, val commentCount: Int) : CommentEvent()
    /**
     * Idle and Cleared carry no data, so each is a single shared instance.
     */
    object Cleared : CommentEvent()

    // Posting comments
    data class CommentPosting(val comment: Comment) : CommentEvent()

    data class CommentPosted(val comment: Comment) : CommentEvent()

    data class CommentPostFailed(val t: Throwable) : CommentEvent()

    // Posting subcomments
    data class SubCommentPosting(val comment: Comment) : CommentEvent()

    data class SubCommentPosted(val comment: Comment) : CommentEvent()

    data class SubCommentPostFailed(val t: Throwable) : CommentEvent()

    // Like
    data class Liking(val callback: CommentActionCallback) : CommentEvent()
    data class Liked(val comment: Comment, val callback: CommentActionCallback) : CommentEvent()
    /**
     * Liking, Liked and LikeFailed each carry a CommentActionCallback, so every stage of a like
     * can reach a callback.
     */
    data class LikeFailed(val t: Throwable, val callback: CommentActionCallback) : CommentEvent()

    // Unlike
    data class UnLiking(val callback: CommentActionCallback) : CommentEvent()
    data class UnLiked(val comment: Comment, val callback: CommentActionCallback) : CommentEvent()
    data class UnLikeFailed(val t: Throwable, val callback: CommentActionCallback) : CommentEvent()

    // Load more comments
    data class MoreCommentLoadFailed(val t: Throwable) : CommentEvent()

    // Load sub comments
    data class SubCommentLoading(val item: SubcommentHeaderItem) : CommentEvent()
    data class SubCommentLoadFailed(val item: SubcommentHeaderItem) : CommentEvent()

    // Load more sub comments
    data class MoreSubCommentLoading(val item: ViewMoreHeaderItem) : CommentEvent()
    /**
     * Subcomment load failures carry only the header item, not a Throwable, so they say which
     * header failed but not why.
     */
    data class MoreSubCommentLoadFailed(val item: ViewMoreHeaderItem) : CommentEvent()
}
