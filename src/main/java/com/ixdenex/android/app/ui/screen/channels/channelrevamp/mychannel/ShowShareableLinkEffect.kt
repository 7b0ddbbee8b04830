/*
 * Pairs the clicked share action with the share URL, both captured at construction, into a
 * show-shareable-link effect.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import sharesheet.ShareSection

class ShowShareableLinkEffect(
    private val clickedItem: ShareSection.ShareAction,
    private val shareUrl: String
) : () -> MyChannelEffect {
    override fun invoke(): MyChannelEffect = MyChannelEffect.ShowShareableLink(clickedItem, shareUrl)
}
