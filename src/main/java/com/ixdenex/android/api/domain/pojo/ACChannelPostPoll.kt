/*
 * Converts a poll payload into domain poll metadata, deriving a PollState from the active flag and
 * the voted option, and converting each option in order.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelPostPollMetadata
import com.ixdenex.android.domain.entity.social.channels.PollState
import com.google.gson.annotations.SerializedName

data class ACChannelPostPoll(
    @SerializedName("total_votes")
    val totalVote: Int,
    @SerializedName("is_poll_active")
    val isPollActive: Boolean,
    @SerializedName("options")
    val options: List<ACChannelPostOptions>
) {
    fun convert(): ChannelPostPollMetadata {
        // find returns the first option flagged as voted, so if several are flagged only the
        // earliest id becomes selectedOption.
        val selectedOption = options.find { it.isVoted }
        // The inactive check comes first, so a closed poll with a voted option is INACTIVE.
        val pollState = if (!isPollActive) {
            PollState.INACTIVE
        } else if (selectedOption != null) {
            PollState.SELECTED_ACTIVE
        } else {
            PollState.UNSELECTED_ACTIVE
        }
        return ChannelPostPollMetadata(
            pollState = pollState,
            totalVote = totalVote,
            selectedOption = selectedOption?.option,
            pollOption = options.map { it.convert() }
        )
    }
}
