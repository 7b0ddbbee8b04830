/*
 * Models what the channel main screen can react to as one closed set of cases, so a when over
 * ChannelAction can be exhaustive. Most operations come as a pair: a success case and a matching
 * Failed case that carries the Throwable. Objects stand for results that need no data.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.os.Bundle
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import sharesheet.ShareSection

sealed class ChannelAction {
    /**
     * Neutral state with nothing to act on.
     */
    object Idle : ChannelAction()

    data class CreateProject(val bundle: Bundle) : ChannelAction()
    data class CreateProjectFailed(val t: Throwable) : ChannelAction()
    data class ChannelLoadError(val t: Throwable) : ChannelAction()
    data class Reported(val reason: String) : ChannelAction()
    data class ReportFailed(val reason: String, val t: Throwable) : ChannelAction()
    data class RequestDeleted(val channelMembership: ChannelMembership) : ChannelAction()
    data class RequestDeleteFailed(val t: Throwable) : ChannelAction()
    object Join : ChannelAction()
    data class JoinFailed(val t: Throwable) : ChannelAction()
    data class EditChannel(val channel: UGChannel) : ChannelAction()
    data class EditChannelFailed(val t: Throwable) : ChannelAction()
    object Leave: ChannelAction()
    data class LeaveFailed(val t: Throwable): ChannelAction()
    /**
     * Pairs the share target the user picked with the link URL to send to it.
     */
    data class ShareToApp(
        val clickedItem: ShareSection.ShareAction,
        val url: String
    ): ChannelAction()
    data class CopyShareLink(val url: String): ChannelAction()
    data class ShareFailed(val t: Throwable) : ChannelAction()
}
