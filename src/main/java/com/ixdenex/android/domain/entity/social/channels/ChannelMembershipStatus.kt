/*
 * Lists the membership states, each with the lowercase tag string that stands for it.
 */
package com.ixdenex.android.domain.entity.social.channels

enum class ChannelMembershipStatus(val tag: String) {
    REQUESTED("requested"),
    DECLINED("declined"),
    WITHDRAWN("withdrawn"),
    SUCCESSFUL("successful")
}
