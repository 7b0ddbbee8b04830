/*
 * Invoked as a function, wraps the constructor's throwable in a new ChannelActionResult.Error and
 * returns it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

internal class RemoveRecentChannelErrorSupplier(
    private val throwable: Throwable
): () -> ChannelActionResult {
    override fun invoke(): ChannelActionResult {
        return ChannelActionResult.Error(throwable)
    }
}
