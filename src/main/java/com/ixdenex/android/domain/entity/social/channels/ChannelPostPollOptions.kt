/*
 * One poll choice with its id, label and vote count, serializable.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class ChannelPostPollOptions(
    val optionId: String,
    val text: String,
    val voteCount: Int
) : Serializable
