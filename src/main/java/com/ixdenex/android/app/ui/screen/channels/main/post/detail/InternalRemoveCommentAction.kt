/*
 * Removes a comment or reply from the loaded comment threads and lowers the post's comment count
 * to match. A reply is removed from its parent thread, found through subcommentId, and that
 * thread's subcommentsCount drops by one but not below zero. A top-level comment is removed with
 * its whole thread, so the post count falls by one plus its subcommentsCount.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import app.event2.postEvent
import com.ixdenex.android.app.ui.screen.channels.main.post.edit.ChannelPostEditLiveData
import app.viewstate.ViewStates as ViewState
import com.ixdenex.android.domain.entity.social.comments.Comment
import pagination.PaginateData

internal class InternalRemoveCommentAction(
    private val commentToBeRemoved: Comment,
    private val currentList: MutableList<CommentThread>,
    private val paginateData: PaginateData<CommentThread>,
    private val viewModel: PostDetailViewModel
) {
    suspend operator fun invoke() {
        // count starts at one for the comment itself; removing a thread with 2 sub-comments gives
        // a count of 3.
        var count = 1
        var index = -1
        if (commentToBeRemoved.isSubComment()) {
            // find by subcommentId and remove sub-comment
            val parentId = commentToBeRemoved.subcommentId
            val parentIndex = currentList.indexOfFirst { it.comment.id == parentId }
            val thread = currentList.getOrNull(parentIndex) ?: return
            index = thread.subComments.list.indexOfFirst { it.id == commentToBeRemoved.id }
            // The sub-comment list is mutated in place, so the copied thread below keeps sharing
            // that same list.
            if (index >= 0) (thread.subComments.list as MutableList<Comment>).removeAt(index)
            val newCount =
                if (thread.comment.subcommentsCount > 1) thread.comment.subcommentsCount - 1
                else 0
            currentList[parentIndex] = thread.copy(
                comment = thread.comment.copy(subcommentsCount = newCount),
                subComments = thread.subComments
            )
        } else {
            // remove the comment and all sub-comment
            index = currentList.indexOfFirst { it.comment.id == commentToBeRemoved.id }
            if (index >= 0) {
                count += currentList.getOrNull(index)?.comment?.subcommentsCount ?: 0
                currentList.removeAt(index)
            }
        }
        viewModel.commentListState.postValue(
            ViewState.success(
                paginateData.copy(
                    list = currentList
                )
            )
        )
        // The post count is lowered even when no matching top-level comment was found, because
        // count stays at one.
        val post = viewModel.postState.value ?: return
        post.copy(commentCount = post.commentCount - count).also {
            viewModel.showPost(it)
            ChannelPostEditLiveData.postEvent(it)
        }
    }
}
