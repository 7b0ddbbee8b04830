/*
 * Rebuilds the channel members screen's navigation arguments from a Bundle and requires a non-null
 * UGChannel under the "channel" key.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import java.io.Serializable

data class ChannelMembersFragmentArgs(
    val channel: UGChannel
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ChannelMembersFragmentArgs {
            // The class loader is set before reading so that a Parcelable channel can be
            // unmarshalled with this app's classes.
            bundle.classLoader = ChannelMembersFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("channel")) {
                throw IllegalArgumentException("Required argument \"channel\" is missing and does not have an android:defaultValue")
            }
            // The Parcelable-or-Serializable check only picks the branch. If UGChannel is neither,
            // UnsupportedOperationException is thrown even when the key is present.
            return ChannelMembersFragmentArgs(
                channel = if (Parcelable::class.java.isAssignableFrom(UGChannel::class.java) || Serializable::class.java.isAssignableFrom(
                        UGChannel::class.java
                    )
                ) {
                    bundle.get("channel") as UGChannel?
                        ?: throw IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(UGChannel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            )
        }
    }
}
