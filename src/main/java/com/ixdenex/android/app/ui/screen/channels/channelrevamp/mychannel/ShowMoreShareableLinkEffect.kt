/*
 * Turns the share URL captured at construction into a show-more-shareable-link effect.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

class ShowMoreShareableLinkEffect(
    private val shareUrl: String
) : () -> MyChannelEffect {
    override fun invoke(): MyChannelEffect = MyChannelEffect.ShowMoreShareableLink(shareUrl)
}
