/*
 * Reads the channel screen's navigation arguments out of a Bundle into an immutable value.
 * channel_id is required and must be non-null, while postId, tab and source become null when their
 * keys are absent. fromBundle sets the bundle's class loader before any read, then checks each key
 * in turn and builds the args object from the results.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.component.metrics.Source
import java.io.Serializable

data class ChannelMainFragmentArgs(
  val channelId: String,
  val postId: String?,
  val tab: String?,
  val source: Source?
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChannelMainFragmentArgs {
      // Set before any read so the bundle can resolve app classes such as Source when it unparcels
      // them.
      bundle.classLoader = ChannelMainFragmentArgs::class.java.classLoader
      val __channelId : String
      if (bundle.containsKey("channel_id")) {
        // A key that is present but holds null is rejected like a missing one; both cases throw
        // IllegalArgumentException.
        __channelId = bundle.getString("channel_id") ?: throw IllegalArgumentException("Argument \"channel_id\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"channel_id\" is missing and does not have an android:defaultValue")
      }
      val __postId : String?
      if (bundle.containsKey("postId")) {
        __postId = bundle.getString("postId")
      } else {
        __postId = null
      }
      val __tab : String?
      if (bundle.containsKey("tab")) {
        __tab = bundle.getString("tab")
      } else {
        __tab = null
      }
      val __source : Source?
      if (bundle.containsKey("source")) {
        // Source is read only if it is Parcelable or Serializable; otherwise a present source key
        // throws UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(Source::class.java) ||
            Serializable::class.java.isAssignableFrom(Source::class.java)) {
          __source = bundle.get("source") as Source?
        } else {
          throw UnsupportedOperationException(Source::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __source = null
      }
      return ChannelMainFragmentArgs(__channelId, __postId, __tab, __source)
    }
  }
}
