/*
 * Opens the channel request screen on the given NavController; it holds no state, so one instance
 * can be reused.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.navigation.NavController
import app.base.Directions

internal class NavigateToChannelRequestAction : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        controller.navigate(Directions.toChannelRequest())
    }
}
