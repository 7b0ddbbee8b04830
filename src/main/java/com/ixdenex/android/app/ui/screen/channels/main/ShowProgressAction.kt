/*
 * Callback that shows the channel progress bar on the main thread.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.ixdenex.android.app.ui.common.widgets.makeVisible

internal class ShowProgressAction(private val fragment: ChannelMainFragment) : () -> Unit {

    override fun invoke() {
        // Launching in lifecycleScope drops the call after the fragment is destroyed.
        fragment.lifecycleScope.launch {
            fragment.mainBinding.channelProgressBar.makeVisible()
        }
    }
}
