/*
 * Maps one API poll option to the domain option, carrying over only the option id, its text and
 * its score as the vote count; the percentage, voted and winner fields are not copied.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelPostPollOptions
import com.google.gson.annotations.SerializedName

data class ACChannelPostOptions(
    @SerializedName("option")
    val option: String,
    @SerializedName("option_text")
    val optionText: String,
    @SerializedName("score")
    val score: Int,
    @SerializedName("percentage")
    val percentage: Int,
    @SerializedName("is_voted")
    val isVoted: Boolean,
    @SerializedName("is_winner")
    val isWinner: Boolean
) {
    fun convert(): ChannelPostPollOptions {
        return ChannelPostPollOptions(
            optionId = option,
            text = optionText,
            voteCount = score
        )
    }
}
