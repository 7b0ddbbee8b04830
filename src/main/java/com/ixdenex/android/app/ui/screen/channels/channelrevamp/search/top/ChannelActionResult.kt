/*
 * Models the outcome of a channel action as one of four cases: a generic error, a failed join, a
 * failed leave, or completion.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

sealed class ChannelActionResult {
    data class Error(val throwable: Throwable) : ChannelActionResult()
    data class JoinChannelFailed(val throwable: Throwable) : ChannelActionResult()
    data class LeaveChannelFailed(val throwable: Throwable) : ChannelActionResult()
    object Completed : ChannelActionResult()
}
