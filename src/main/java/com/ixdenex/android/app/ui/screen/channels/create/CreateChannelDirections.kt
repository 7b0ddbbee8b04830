/*
 * Builds the navigation action from channel creation to channel detail, carrying the channel id
 * under the "channel_id" argument key; callers get it only through the companion factory.
 */
package com.ixdenex.android.app.ui.screen.channels.create

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ixdenex.android.R

class CreateChannelDirections private constructor() {
  private data class ActionCreateChannelToChannelDetail(
    val channelId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_create_channel_to_channel_detail


    /**
     * A new Bundle is built on every read, so no two callers share one.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("channel_id", this.channelId)
        return result
      }
  }

  companion object {
    fun actionCreateChannelToChannelDetail(channelId: String): NavDirections =
        ActionCreateChannelToChannelDetail(channelId)
  }
}
