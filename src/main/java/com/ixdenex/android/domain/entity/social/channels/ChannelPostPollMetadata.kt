/*
 * Serializable poll snapshot for a channel post; selectedOption defaults to null, and each option
 * carries its own vote count.
 */
package com.ixdenex.android.domain.entity.social.channels

import java.io.Serializable

data class ChannelPostPollMetadata constructor(
    val pollState: PollState,
    val totalVote: Int,
    val selectedOption: String? = null,
    val pollOption: List<ChannelPostPollOptions>
) : Serializable
