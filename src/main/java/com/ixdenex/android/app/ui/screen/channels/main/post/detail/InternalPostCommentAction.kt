/*
 * Posts a new comment or reply, then updates the view model's loaded comment list and the post's
 * comment count in place without reloading them. A null parentCommentId means a top-level comment.
 * Otherwise the result is inserted at the front of the parent thread's sub-comments. The error
 * state moves to loading first and ends either as success or as an error carrying the domain
 * exception's code.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import app.event2.postEvent
import com.ixdenex.android.app.ui.screen.channels.main.post.edit.ChannelPostEditLiveData
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import app.viewstate.ViewStates as ViewState
import com.ixdenex.android.domain.error.BaseDomainException

internal class InternalPostCommentAction(
    private val parentCommentId: String?,
    private val viewModel: PostDetailViewModel,
    private val text: String,
    private val commentItem: CommonCommentItem<*>?
) {
    suspend operator fun invoke() {
        val parentId = parentCommentId
        val isReply = parentId != null
        viewModel.errorState.value = ViewState.loading()
        var failed = false
        try {
            // Early returns here and below still pass through finally, so the error state ends as
            // success even though nothing was posted.
            if (!viewModel.isEmailVerified()) return
            if (viewModel.permissionLiveData.value?.canComment != true) {
                viewModel.commentNotAllowedEvent.postEvent(Unit)
                return
            }

            val result = viewModel.postComment.postComment(
                channelId = viewModel.channelId,
                postId = viewModel.postId,
                parentCommentId = parentId,
                text = text
            )
            // If no comment page is loaded yet, the comment is still posted, but neither the list
            // nor the count is updated.
            val pagination = viewModel.commentListState.value?.data ?: return
            val list = pagination.list.toMutableList()
            // For a reply, the parent thread's subcommentsCount grows by one (for example, 3
            // becomes 4) and the new reply goes first in its sub-comment list. If the parent
            // thread is not in the list, the method returns without updating anything.
            if (isReply) {
                val index = list.indexOfFirst { it.comment.id == parentId }
                val thread = list.getOrNull(index) ?: return
                list[index] = thread.copy(
                    comment = thread.comment.copy(subcommentsCount = thread.comment.subcommentsCount + 1),
                    subComments = thread.subComments.copy(list = thread.subComments.list.toMutableList().apply {
                        add(0, result)
                    })
                )
                // When a comment item was given, that item's sub-comments are also reloaded
                // through the view model.
                commentItem?.let {
                    viewModel.loadSubComments(it.comment)
                }
            } else {
                list.add(0, CommentThread(result))
            }
            viewModel.commentListState.postValue(ViewState.success(pagination.copy(list = list)))
            val post = viewModel.postState.value ?: return
            // The post's count grows by one, and the new post is both shown and published through
            // ChannelPostEditLiveData.
            post.copy(commentCount = post.commentCount + 1).also {
                viewModel.showPost(it)
                ChannelPostEditLiveData.postEvent(it)
            }
        } catch (e: BaseDomainException) {
            failed = true
            viewModel.errorState.value = ViewState.error(errorCode = e.code)
        } finally {
            if (!failed) viewModel.errorState.value = ViewState.success(Unit)
        }
    }

}
