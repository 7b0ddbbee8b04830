package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

/**
 * Join and leave failures get their own cases, apart from Error.
 */
sealed class ChannelActionResult {
    data class Error(val t: Throwable) : ChannelActionResult()
    data class JoinChannelFailed(val t: Throwable) : ChannelActionResult()
    data class LeaveChannelFailed(val t: Throwable) : ChannelActionResult()
    object Completed : ChannelActionResult()
}
