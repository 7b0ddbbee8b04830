/*
 * Pairs a view-model state with the channel id and title it concerns.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

data class SelectedChannelData(
    val state: ExploreChannelViewModel.State, val channelId: String, val channelTitle: String
)
