/*
 * Builds updated poll metadata for a vote cast by this user, returned as a copy of the stored
 * original.
 */
package app.polls

import com.ixdenex.android.domain.entity.social.channels.ChannelPostPollMetadata
import com.ixdenex.android.domain.entity.social.channels.PollState

class PollVoteUpdater(private val original: ChannelPostPollMetadata) {
    fun castVote(selectedOptionId: String): ChannelPostPollMetadata {
        val pollState = PollState.SELECTED_ACTIVE
        // The total rises even if no option id matches, so 10 becomes 11 with option counts
        // unchanged.
        val totalVote = original.totalVote + 1
        val optionList = original.pollOption.map {
            if (it.optionId == selectedOptionId) {
                it.copy(voteCount = it.voteCount + 1)
            } else it
        }
        return original.copy(pollState = pollState, totalVote = totalVote, pollOption = optionList, selectedOption = selectedOptionId)
    }
}
