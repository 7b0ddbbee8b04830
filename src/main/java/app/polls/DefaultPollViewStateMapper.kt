package app.polls

import com.ixdenex.android.app.ui.screen.channels.main.post.list.PollOptionViewItem
import com.ixdenex.android.app.ui.screen.channels.main.post.list.PollViewItem
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPollMetadata
import com.ixdenex.android.domain.entity.social.channels.PollState

class DefaultPollViewStateMapper : PollViewStateMapper {
    override fun map(metadata: ChannelPostPollMetadata): PollViewItem {
        val winningOptionIds = mutableSetOf<String>()
        // Winners are only marked once the poll has a vote from this user or is closed
        val highestVote = if (metadata.pollState == PollState.UNSELECTED_ACTIVE) null else metadata.pollOption.maxByOrNull { it.voteCount }?.voteCount
        // Ties all win: votes 3, 3, 1 mark the first two options. If every option has 0 votes, all
        // win; with no options, nothing does.
        metadata.pollOption.forEach {
            if (highestVote != null && it.voteCount == highestVote) {
                winningOptionIds.add(it.optionId)
            }
        }
        val totalVotes = metadata.totalVote
        // Each option gets the poll-wide totalVote, not a sum of option counts. showResult
        // holds only for SELECTED_ACTIVE and INACTIVE.
        val voteOptions = metadata.pollOption.map {
            PollOptionViewItem(
                id = it.optionId,
                text = it.text,
                voteCount = it.voteCount,
                voteTotal = metadata.totalVote,
                showResult = metadata.pollState == PollState.SELECTED_ACTIVE || metadata.pollState == PollState.INACTIVE,
                isSelected = metadata.selectedOption == it.optionId,
                isHighlightedInRed = winningOptionIds.contains(it.optionId),
            )
        }
        return PollViewItem(pollState = metadata.pollState, totalVote = totalVotes, pollOption = voteOptions)
    }
}
