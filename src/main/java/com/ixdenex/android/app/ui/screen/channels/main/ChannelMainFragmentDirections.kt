/*
 * Builds the NavDirections for the two actions that leave the channel screen, each carrying one
 * UGChannel. Callers use the companion factories, which return the private data classes typed only
 * as NavDirections; the navigation controller then reads actionId and arguments. A new arguments
 * Bundle is built on every read, using putParcelable or putSerializable depending on what
 * UGChannel implements.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import java.io.Serializable

class ChannelMainFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding equal channels compare equal.
   */
  private data class ActionChannelDetailToEditChannel(
    val selectedChannel: UGChannel
  ) : NavDirections {
    override val actionId: Int = R.id.action_channel_detail_to_edit_channel

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as a
        // Parcelable under the key selectedChannel.
        if (Parcelable::class.java.isAssignableFrom(UGChannel::class.java)) {
          result.putParcelable("selectedChannel", this.selectedChannel as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UGChannel::class.java)) {
          result.putSerializable("selectedChannel", this.selectedChannel as Serializable?)
        } else {
          // Reached only when UGChannel implements neither interface; reading arguments then
          // throws.
          throw UnsupportedOperationException(UGChannel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionChannelDetailToChannelMembers(
    val channel: UGChannel
  ) : NavDirections {
    override val actionId: Int = R.id.action_channel_detail_to_channel_members

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UGChannel::class.java)) {
          // This action stores its channel under the key channel, not selectedChannel, so the
          // receiving screen has to read this key.
          result.putParcelable("channel", this.channel as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UGChannel::class.java)) {
          result.putSerializable("channel", this.channel as Serializable?)
        } else {
          throw UnsupportedOperationException(UGChannel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * The factories hide the concrete classes, so the private constructor and private types keep
     * all construction going through here.
     */
    fun actionChannelDetailToEditChannel(selectedChannel: UGChannel): NavDirections =
        ActionChannelDetailToEditChannel(selectedChannel)

    fun actionChannelDetailToChannelMembers(channel: UGChannel): NavDirections =
        ActionChannelDetailToChannelMembers(channel)
  }
}
