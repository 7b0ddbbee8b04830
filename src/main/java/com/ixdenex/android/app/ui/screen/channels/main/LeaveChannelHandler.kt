/*
 * Dialog callback that asks the channel view model to leave the channel, ignoring the dialog
 * passed in.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.app.Dialog

internal class LeaveChannelHandler(private val fragment: ChannelMainFragment) : (Dialog?) -> Unit {
    override fun invoke(dialog: Dialog?) {
        fragment.channelViewModel.leaveChannel()
    }
}
