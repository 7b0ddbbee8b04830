/*
 * Rebuilds the navigation arguments for the become-member screen from a Bundle and fails fast when
 * the Bundle is malformed. channelId must be present and non-null. title, message and buttonLabel
 * must be present as keys but may hold null. source is optional and becomes null when its key is
 * absent. Any missing required key throws IllegalArgumentException before the args object is
 * built.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join.member

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.component.metrics.Source
import java.io.Serializable

data class BecomeChannelMemberFragmentArgs(
    val channelId: String,
    val title: String?,
    val message: String?,
    val buttonLabel: String?,
    val source: Source?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BecomeChannelMemberFragmentArgs {
            // The class loader is set before any read so that the Source value fetched through
            // bundle.get can be unmarshalled with this app's classes.
            bundle.classLoader = BecomeChannelMemberFragmentArgs::class.java.classLoader
            val __channelId: String?
            if (bundle.containsKey("channelId")) {
                __channelId = bundle.getString("channelId")
                if (__channelId == null) {
                    throw IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"channelId\" is missing and does not have an android:defaultValue")
            }
            val __source: Source?
            if (bundle.containsKey("source")) {
                // This check is on the Source type, not on the value, so if Source were neither
                // Parcelable nor Serializable, every Bundle containing the key would throw
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Source::class.java) ||
                    Serializable::class.java.isAssignableFrom(Source::class.java)
                ) {
                    __source = bundle.get("source") as Source?
                } else {
                    throw UnsupportedOperationException(Source::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __source = null
            }
            val __title: String?
            if (bundle.containsKey("title")) {
                // Unlike channelId, a key that is present but holds null is accepted here and
                // passed through as null.
                __title = bundle.getString("title")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __message: String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            val __buttonLabel: String?
            if (bundle.containsKey("buttonLabel")) {
                __buttonLabel = bundle.getString("buttonLabel")
            } else {
                throw IllegalArgumentException("Required argument \"buttonLabel\" is missing and does not have an android:defaultValue")
            }
            return BecomeChannelMemberFragmentArgs(
                __channelId,
                __title,
                __message,
                __buttonLabel,
                __source
            )
        }
    }
}
