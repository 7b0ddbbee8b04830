/*
 * Holds the navigation arguments for the channel post detail screen and rebuilds them from a
 * Bundle. fromBundle reads each key on its own: postId and channelId fall back to empty strings
 * when absent, channelPost must be present as a key, roleInChannel stays nullable, and
 * showKeyboardAtStart defaults to false.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import java.io.Serializable

data class ChannelPostDetailFragmentArgs(
  val channelPost: ChannelPost?,
  val postId: String = "",
  val channelId: String = "",
  val roleInChannel: String? = null,
  val showKeyboardAtStart: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChannelPostDetailFragmentArgs {
      // The class loader is set first so that a parcelled ChannelPost can be read back out of the
      // bundle.
      bundle.classLoader = ChannelPostDetailFragmentArgs::class.java.classLoader
      val __postId : String
      if (bundle.containsKey("postId")) {
        // A present key holding null throws, while an absent key yields "".
        __postId = bundle.getString("postId") ?: throw IllegalArgumentException("Argument \"postId\" is marked as non-null but was passed a null value.")
      } else {
        __postId = ""
      }
      val __channelId : String
      if (bundle.containsKey("channelId")) {
        __channelId = bundle.getString("channelId") ?: throw IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.")
      } else {
        __channelId = ""
      }
      // Only the key's presence is checked, so a stored null passes and gives a null channelPost.
      if (!bundle.containsKey("channelPost")) {
        throw IllegalArgumentException("Required argument \"channelPost\" is missing and does not have an android:defaultValue")
      }
      val __channelPost = when {
        // The test is on the ChannelPost class, not on the stored value, so every call throws if
        // that class is neither Parcelable nor Serializable.
        Parcelable::class.java.isAssignableFrom(ChannelPost::class.java) ||
            Serializable::class.java.isAssignableFrom(ChannelPost::class.java) -> {
          bundle.get("channelPost") as ChannelPost?
        }
        else -> throw UnsupportedOperationException(ChannelPost::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      val __roleInChannel : String?
      if (bundle.containsKey("roleInChannel")) {
        __roleInChannel = bundle.getString("roleInChannel")
      } else {
        __roleInChannel = null
      }
      val __showKeyboardAtStart : Boolean
      if (bundle.containsKey("showKeyboardAtStart")) {
        __showKeyboardAtStart = bundle.getBoolean("showKeyboardAtStart")
      } else {
        __showKeyboardAtStart = false
      }
      return ChannelPostDetailFragmentArgs(__channelPost, __postId, __channelId, __roleInChannel,
          __showKeyboardAtStart)
    }
  }
}
