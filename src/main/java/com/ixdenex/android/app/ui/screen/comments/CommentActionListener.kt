/*
 * Declares the events a comment row reports to its host, such as taps on likes, replies, delete,
 * report, avatar, username, hashtags and mentions. Methods that take a CommentActionCallback hand
 * the host the row's own callback, so the host can push results back into that row.
 */
package com.ixdenex.android.app.ui.screen.comments

import android.view.View
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.entity.social.user.User

interface CommentActionListener {
    fun onCountChanged(count: Int)
    /**
     * isChecked is the comment's like state when the tap happens, before anything changes it.
     */
    fun onLikeClick(view: View, comment: Comment, isChecked: Boolean, callback: CommentActionCallback)
    fun onLikesCountClick(view: View, comment: Comment)
    fun onReplyClick(view: View, item: CommonCommentItem<*>, callback: CommentActionCallback)
    fun onDeleteClick(view: View, item: CommonCommentItem<*>, callback: CommentActionCallback)
    fun onReportClick(view: View, item: CommonCommentItem<*>, callback: CommentActionCallback)
    fun onReplyButtonClick(view: View, item: CommonCommentItem<*>)
    fun onAvatarClick(view: View, user: User)
    fun onUsernameClick(view: View, user: User)
    fun onHashtagClick(view: View, comment: Comment, tag: String)
    fun onMentionClick(view: View, comment: Comment, mention: String)
}
