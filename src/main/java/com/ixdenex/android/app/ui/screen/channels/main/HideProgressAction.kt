/*
 * Callback that hides the channel progress bar on the main thread.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.ixdenex.android.app.ui.common.widgets.makeGone

internal class HideProgressAction(private val fragment: ChannelMainFragment) : () -> Unit {
    override fun invoke() {
        // Skipped if the fragment's lifecycle is already destroyed.
        fragment.lifecycleScope.launch {
            fragment.mainBinding.channelProgressBar.makeGone()
        }
    }
}
