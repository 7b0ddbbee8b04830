/*
 * Packages a reporting failure into an effect, passing the error, the reason and the reason text
 * through unchanged by name.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

class ShowReportingFailedEffect(
    private val e: Throwable,
    private val reason: String,
    private val reasonText: String
) : () -> MyChannelEffect {

    override fun invoke(): MyChannelEffect {
        return MyChannelEffect.ShowReportingFailed(
            error = e,
            reason = reason,
            reasonText = reasonText
        )
    }
}
