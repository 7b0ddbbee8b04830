/*
 * Sends a NavController to the channel detail screen for one channel, carrying its list position
 * as a rank and the section it was opened from.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.navigation.NavController
import com.ixdenex.android.component.metrics.Source
import app.base.Directions

/**
 * Function that performs navigation to the channel detail screen
 */
internal class NavigateToChannelDetailAction(
    private val channelId: String,
    private val position: Int,
    private val section: Source
) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        // The source is always NavChannelTab, whatever section is given. Position becomes text, so
        // position 3 is sent as rank "3".
        controller.navigate(
            Directions.toChannelDetail(
                channelId = channelId,
                source = Source.NavChannelTab,
                rank = position.toString(),
                section = section
            )
        )
    }
}
