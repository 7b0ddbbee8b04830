/*
 * Two stateless channel states, idle and loading, as a closed hierarchy.
 */
package com.ixdenex.android.app.ui.screen.social.community

sealed class ChannelState {
    object Idle : ChannelState()
    object Loading : ChannelState()
}
