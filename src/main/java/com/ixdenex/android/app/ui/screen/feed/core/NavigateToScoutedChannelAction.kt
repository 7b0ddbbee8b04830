/*
 * Opens the channel detail screen, using a channel id that is stored in a string resource.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.navigation.NavController
import com.ixdenex.android.R
import app.base.Directions

/**
 * The id is read from resources at invoke time, so the fragment must be attached to a context.
 */
internal class NavigateToScoutedChannelAction(private val fragment: FeedFragment) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        controller.navigate(Directions.toChannelDetail(channelId = fragment.getString(R.string.scouted_channel_link)))
    }
}
