/*
 * Failure and dismissal events; each failure variant carries its Throwable, and Dismissed carries
 * no data.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.mychannel

sealed class MyChannelEvent {
    data class Error(
        val t: Throwable
    ) : MyChannelEvent()

    object Dismissed : MyChannelEvent()

    data class JoinChannelFailed(val t: Throwable) : MyChannelEvent()

    data class LeaveChannelFailed(val t: Throwable) : MyChannelEvent()
}
