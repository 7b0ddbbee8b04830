/*
 * Holds the one required navigation argument, the selected channel, and rebuilds it from a Bundle.
 * fromBundle either returns a complete object or throws, so callers never get args without a
 * channel.
 */
package com.ixdenex.android.app.ui.screen.channels.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import java.io.Serializable

data class EditChannelsFragmentArgs(
    val selectedChannel: UGChannel
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditChannelsFragmentArgs {
            // A Bundle needs a class loader that knows app classes before it can unmarshal a
            // custom Parcelable such as UGChannel.
            bundle.classLoader = EditChannelsFragmentArgs::class.java.classLoader
            val __selectedChannel: UGChannel?
            if (bundle.containsKey("selectedChannel")) {
                // This runtime check fails for any UGChannel type that is neither Parcelable nor
                // Serializable, even when the key is present.
                if (Parcelable::class.java.isAssignableFrom(UGChannel::class.java) ||
                    Serializable::class.java.isAssignableFrom(UGChannel::class.java)
                ) {
                    __selectedChannel = bundle.get("selectedChannel") as UGChannel?
                } else {
                    throw UnsupportedOperationException(
                        UGChannel::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum."
                    )
                }
                // A key that is present but holds null is rejected just like a missing one.
                if (__selectedChannel == null) {
                    throw IllegalArgumentException(
                        "Argument \"selectedChannel\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                // Absence of the key is an error because no default value exists.
                throw IllegalArgumentException(
                    "Required argument \"selectedChannel\" is missing " +
                        "and does not have an android:defaultValue"
                )
            }
            return EditChannelsFragmentArgs(__selectedChannel)
        }
    }
}
