/*
 * Navigates from the feed to the channel explore screen for the clicked video, packing the request
 * into a bundle built by RequestArgs. The video id comes from the action, cast on each call. The
 * feed type is read from the fragment's view model when navigation runs, not at construction.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.navigation.NavController
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.channels.explore.ChannelsExploreFragment
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.component.metrics.Type

/**
 * Construct this only with a FeedAction.ChannelClicked, because invoke casts the action; any other
 * subtype throws ClassCastException there, not here.
 */
internal class NavigateToChannelExploreAction(
    private val action: FeedAction,
    private val fragment: FeedFragment,
) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        // Opens a ixdenex channel list for this video, with channel creation hidden.
        controller.navigate(
            R.id.action_global_channel_explore,
            RequestArgs.Builder()
                .putExtra("channel_list_type", ChannelsExploreFragment.ChannelListType.IXDENEX)
                .putExtra("ixdenex_id", (action as FeedAction.ChannelClicked).data.videoId)
                .putExtra("feed_type", fragment.viewModel.getFeedTypeOrUnknown())
                .putExtra("show_create_channel", false)
                .putExtra("type", Type.ChannelExplore.ChannelListView)
                .build()
                .toBundle()
        )
    }
}
