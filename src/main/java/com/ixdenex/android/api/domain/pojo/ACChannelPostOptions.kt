package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.channels.ChannelPostPollOptions
import me.c_2

data class ACChannelPostOptions(
    @c_2("option")
    val option: String,
    @c_2("option_text")
    val optionText: String,
    @c_2("score")
    val score: Int,
    @c_2("percentage")
    val percentage: Int,
    @c_2("is_voted")
    val isVoted: Boolean,
    @c_2("is_winner")
    val isWinner: Boolean
) {
    fun convert(): ChannelPostPollOptions {
        // Only id, text and score carry over; percentage, isVoted and isWinner are not mapped
        // here.
        return ChannelPostPollOptions(
            id = option,
            text = optionText,
            voteCount = score
        )
    }
}
