/*
 * Maps an error-action code from the my-channel screen to a recovery step: code 0 rechecks login,
 * code 1 reloads the user's channels, and code 2 switches tabs.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.app.ui.screen.channels.channelrevamp.ChannelRevampFragment

internal class ChannelErrorRetryAction(
    private val fragment: MyChannelFragment
) : (Int) -> Unit {
    override fun invoke(type: Int) {
        // Any other code does nothing, and code 2 is ignored unless the parent is
        // ChannelRevampFragment.
        when (type) {
            0 -> fragment.viewModel.checkUserLoginState(true)
            1 -> fragment.viewModel.loadUserChannels()
            2 -> {
                if (fragment.parentFragment is ChannelRevampFragment) {
                    (fragment.parentFragment as ChannelRevampFragment).selectTab(0)
                }
            }
        }
    }
}
