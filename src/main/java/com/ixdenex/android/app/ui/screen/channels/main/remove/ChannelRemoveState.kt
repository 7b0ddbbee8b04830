/*
 * States for removing a channel: idle, or an error holding its throwable.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove

sealed class ChannelRemoveState {
  object Idle : ChannelRemoveState()
  data class Error(val throwable: Throwable) : ChannelRemoveState()
}
