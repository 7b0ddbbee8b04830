package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.component.metrics.Source

/**
 * Invokes the fragment's collaboration request handling with the option button as source.
 *
 * @param fragment the fragment to act on.
 */
internal class ChannelMainRequestWallAction(private val fragment: ChannelMainFragment) : () -> Unit {
    /**
     * The source is always the option button, and callers cannot change it.
     */
    override fun invoke() {
        fragment.showRequestWall(Source.CollaborationRequest.OptionButton)
    }
}
