/*
 * Wraps the error captured at construction in a shareable-link failure effect.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

class ShowShareableLinkFailEffect(
    private val e: Throwable
) : () -> MyChannelEffect {
    override fun invoke(): MyChannelEffect = MyChannelEffect.ShowShareableLinkFail(e)
}
