/*
 * Sealed set of results from channel actions, so a when over them can be exhaustive. Failures from
 * joining, leaving, reporting and sharing carry the Throwable, and a report failure also keeps the
 * reason. Successes carry a title, a report reason, or a share URL, plus the tapped ShareAction
 * for a direct share.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import sharesheet.ShareSection

sealed class MyChannelEffect {
    data class JoinFailed(val t: Throwable) : MyChannelEffect()
    data class Joined(val title: String) : MyChannelEffect()
    data class FailedToLeaveChannel(val error: Throwable) : MyChannelEffect()
    data class ShowReported(val reason: String) : MyChannelEffect()
    data class ShowReportingFailed(
        val error: Throwable,
        val reason: String,
        val reasonText: String?
    ) : MyChannelEffect()
    data class ShowShareableLink(val clickedItem: ShareSection.ShareAction, val url: String) :
        MyChannelEffect()

    data class ShowShareableLinkFail(val error: Throwable) : MyChannelEffect()
    data class ShowMoreShareableLink(val url: String) : MyChannelEffect()
}
