package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.component.metrics.Source

/**
 * Function that performs navigation when clicking an item in recommended channels list
 */
internal class RecommendedChannelClickAction(
    private val fragment: MyChannelFragment
) : (String, Int) -> Unit {
    override fun invoke(id: String, position: Int) {
        // Shifts the adapter position down by one before navigating, so item 1 is reported as 0.
        fragment.gotoChannel(id, position - 1, Source.ChannelSection.Recommended)
    }
}
