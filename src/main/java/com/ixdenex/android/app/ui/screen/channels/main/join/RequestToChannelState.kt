/*
 * Lists the one-shot states the channel request screen receives. Loading and Completed carry no
 * data. A request outcome carries the action source and the channel so the screen can act on them,
 * and each failure carries its Throwable.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join

import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.UGChannel

sealed class RequestToChannelState {
    object Loading : RequestToChannelState()

    object Completed : RequestToChannelState()

    data class RequestedCollabChannel(
        val actionSource: Source?,
        val channel: UGChannel
    ) : RequestToChannelState()

    data class RequestCollabChannelFailed(
        val t: Throwable,
        val actionSource: Source?,
        val channel: UGChannel
    ) : RequestToChannelState()

    data class DeleteCollabChannelRequestFailed(
        val t: Throwable
    ) : RequestToChannelState()

    data class JoinChannelFailed private constructor(val t: Throwable) : RequestToChannelState()
}
