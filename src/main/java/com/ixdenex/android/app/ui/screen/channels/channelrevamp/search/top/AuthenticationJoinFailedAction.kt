/*
 * Produces a join failure result that carries the shared AuthenticationFailException object,
 * through a stateless no-argument function object.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

import com.ixdenex.android.domain.error.AuthenticationFailException

internal object AuthenticationJoinFailedAction : () -> ChannelActionResult {
    override fun invoke(): ChannelActionResult {
        return ChannelActionResult.JoinChannelFailed(AuthenticationFailException)
    }
}
