/*
 * Opens the fragment's request wall, passing the collaboration request option button as the
 * source.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.component.metrics.Source

internal class RequestCollaborationAction(private val fragment: ChannelMainFragment) : () -> Unit {
    override fun invoke() {
        fragment.showRequestWall(Source.CollaborationRequest.OptionButton)
    }
}
