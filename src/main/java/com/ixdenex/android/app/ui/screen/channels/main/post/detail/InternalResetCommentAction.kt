/*
 * Restores a comment's earlier version into the loaded comment threads and posts the updated list
 * state. A reply is replaced inside its parent thread's sub-comments, with the parent found
 * through parentCommentId. A top-level comment replaces the comment of its own thread.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import app.viewstate.ViewStates as ViewState
import com.ixdenex.android.domain.entity.social.comments.Comment
import pagination.PaginateData

internal class InternalResetCommentAction(
    private val originalComment: Comment,
    private val commentList: List<CommentThread>,
    private val state: ViewState<PaginateData<CommentThread>>,
    private val viewModel: PostDetailViewModel
) {
    suspend operator fun invoke() {
        if (originalComment.isSubComment()) {
            // find the parent thread by parentCommentId and restore the sub-comment in it
            val parentId = originalComment.parentCommentId
            val parentIndex = commentList.indexOfFirst { it.comment.id == parentId }
            val parent = commentList.getOrNull(parentIndex)
            val index = parent?.subComments?.list?.indexOfFirst { it.id == originalComment.id } ?: -1
            // Nothing is posted when the parent thread or the reply cannot be found.
            if (index < 0) return
            (parent?.subComments?.list as MutableList<Comment>).set(index, originalComment)
        } else {
            // restore the top-level comment
            val index = commentList.indexOfFirst { it.comment.id == originalComment.id }
            val thread = commentList.getOrNull(index) ?: return
            (commentList as MutableList<CommentThread>)[index] = thread.copy(comment = originalComment)
        }
        // The list is changed in place and reposted inside a copy of the given state, which keeps
        // that state's status.
        viewModel.commentListState.postValue(
            state.copy(
                data = state.data?.copy(list = commentList)
            )
        )
    }
}
