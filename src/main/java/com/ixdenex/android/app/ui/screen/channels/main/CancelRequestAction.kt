package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.app.data.util.getCurrentUser

/**
 * Cancels the current user's pending request to join the channel shown by the fragment. Nothing
 * happens without a signed-in user.
 */
internal class CancelRequestAction(private val fragment: ChannelMainFragment) : () -> Unit {
    override fun invoke() {
        getCurrentUser()?.id?.let { userId ->
            fragment.channelViewModel.deleteJoinRequest(
                channelId = fragment.channelViewModel.getChannelId(),
                userId = userId
            )
        }
    }
}
