/*
 * Produces a join failure result that carries the shared OwnerCannotJoinException object, through
 * a stateless no-argument function object.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.domain.error.ChannelFeatureException

internal object OwnerCannotJoinAction : () -> ChannelActionResult {
    override fun invoke(): ChannelActionResult {
        return ChannelActionResult.JoinChannelFailed(ChannelFeatureException.OwnerCannotJoinException)
    }
}
