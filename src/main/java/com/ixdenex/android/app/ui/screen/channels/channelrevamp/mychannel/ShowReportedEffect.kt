/*
 * Turns the reason captured at construction into a reported-confirmation effect on each call.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

class ShowReportedEffect(
    private val reason: String
) :
    () -> MyChannelEffect {

    override fun invoke(): MyChannelEffect {
        return MyChannelEffect.ShowReported(reason)
    }
}
