/*
 * Six flags saying which actions the current user may take on channel posts.
 */
package com.ixdenex.android.domain.entity.social.channels

data class ChannelPostPermission(
    val canLike: Boolean,
    val canComment: Boolean,
    val canSelectPoll: Boolean,
    val canPost: Boolean,
    val canPinPost: Boolean,
    val canReport: Boolean
)
