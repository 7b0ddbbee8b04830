/*
 * Refetches channel details with forceRefresh enabled each time it is called.
 */
package com.ixdenex.android.app.ui.screen.channels.main

internal class ReloadChannelAfterLeave(private val fragment: ChannelMainFragment) : () -> Unit {
    override fun invoke() {
        fragment.channelViewModel.fetchChannelDetails(forceRefresh = true)
    }
}
