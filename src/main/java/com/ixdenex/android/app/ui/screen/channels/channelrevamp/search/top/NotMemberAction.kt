/*
 * Produces a join failure result that carries the shared NotMemberException object, through a
 * stateless no-argument function object.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.domain.error.ChannelFeatureException

internal object NotMemberAction : () -> ChannelActionResult {
    override fun invoke(): ChannelActionResult {
        return ChannelActionResult.JoinChannelFailed(ChannelFeatureException.NotMemberException)
    }
}
