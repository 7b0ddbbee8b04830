package com.ixdenex.android.app.ui.screen.channels.main.post.list

import com.ixdenex.android.domain.entity.social.channels.PollState

/**
 * Poll display state: its PollState, total votes and option rows in list order.
 */
data class PollViewItem(
    val pollState: PollState,
    val totalVote: Int,
    val pollOption: List<PollOptionViewItem>
)
