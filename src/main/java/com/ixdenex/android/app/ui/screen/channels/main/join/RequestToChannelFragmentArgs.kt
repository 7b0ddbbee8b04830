/*
 * Rebuilds this screen's navigation arguments from a Bundle: a required UGChannel under
 * "selectedChannel" and an optional Source under "action". fromBundle checks that the required key
 * is present and non-null and throws IllegalArgumentException if not. Before reading each value it
 * checks that the type is Parcelable or Serializable.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import java.io.Serializable

data class RequestToChannelFragmentArgs(
    val selectedChannel: UGChannel,
    val action: Source? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RequestToChannelFragmentArgs {
            // Points the bundle at this class's loader so that the parcelled channel and source
            // classes can be resolved when the bundle is read.
            bundle.classLoader = RequestToChannelFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("selectedChannel")) {
                throw IllegalArgumentException("Required argument \"selectedChannel\" is missing and does not have an android:defaultValue")
            }
            val selectedChannel: UGChannel?
            if (Parcelable::class.java.isAssignableFrom(UGChannel::class.java) ||
                Serializable::class.java.isAssignableFrom(UGChannel::class.java)) {
                selectedChannel = bundle.get("selectedChannel") as UGChannel?
            } else {
                throw UnsupportedOperationException(
                    UGChannel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key that is present but mapped to null is rejected here, so a constructed instance
            // always has a channel.
            if (selectedChannel == null) {
                throw IllegalArgumentException("Argument \"selectedChannel\" is marked as non-null but was passed a null value.")
            }
            // Stays null when the key is absent, which matches the constructor's default for
            // action.
            var action : Source? = null

            if (bundle.containsKey("action")) {
                if (Parcelable::class.java.isAssignableFrom(Source::class.java) ||
                    Serializable::class.java.isAssignableFrom(Source::class.java)) {
                    action = bundle.get("action") as Source?
                } else {
                    throw UnsupportedOperationException(Source::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            return RequestToChannelFragmentArgs(selectedChannel, action)
        }
    }
}
