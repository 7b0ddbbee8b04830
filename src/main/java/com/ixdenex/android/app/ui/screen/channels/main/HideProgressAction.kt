package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.lifecycleScope
import com.ixdenex.android.app.ui.common.widgets.makeGone

/**
 * Counterpart of ShowProgressAction; uses gone, so the bar takes up no layout space.
 */
internal class HideProgressAction(private val fragment: ChannelMainFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.f {
            fragment.binding.channelProgressBar.makeGone()
        }
    }
}
