/*
 * Reduces four view states to one Boolean that is true while any of them is loading.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.repo.Status
import com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewItem
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import app.viewstate.ViewStates as ViewState

class CommentingStateCombiner {
    /**
     * For example, if only the action state is LOADING the result is true; it is false only when
     * none of the four statuses is LOADING.
     */
    suspend operator fun invoke(
        postsState: ViewState<List<ChannelPostViewItem>>,
        postState: ViewState<Unit>,
        commentsState: ViewState<CommonCommentItem<*>>,
        action: ViewState<Pair<String, CommonCommentItem<*>>>
    ) = postsState.status == Status.LOADING ||
            postState.status == Status.LOADING ||
            commentsState.status == Status.LOADING ||
            action.status == Status.LOADING
}
