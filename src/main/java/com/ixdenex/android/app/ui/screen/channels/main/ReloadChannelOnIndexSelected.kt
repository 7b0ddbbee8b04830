/*
 * Refetches channel details with forceRefresh enabled on every call, ignoring the selected index.
 */
package com.ixdenex.android.app.ui.screen.channels.main

internal class ReloadChannelOnIndexSelected(
    private val fragment: ChannelMainFragment
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.channelViewModel.fetchChannelDetails(forceRefresh = true)
    }
}
