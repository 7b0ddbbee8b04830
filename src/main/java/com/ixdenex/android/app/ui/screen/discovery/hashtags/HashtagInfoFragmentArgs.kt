/*
 * Rebuilds the hashtag info screen's navigation arguments from a Bundle through fromBundle. Each
 * of the three keys is optional, and an absent key yields null. The two Source values are read
 * only after checking that Source can be stored in a Bundle.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.component.metrics.Source
import java.io.Serializable

data class HashtagInfoFragmentArgs(
    val hashtag: String? = null,
    val requestSource: Source? = null,
    val source: Source? = null,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HashtagInfoFragmentArgs {
            // The class loader is set first so that Parcelable values in the bundle can be
            // unpacked with the app's classes.
            bundle.classLoader = HashtagInfoFragmentArgs::class.java.classLoader
            val __hashtag : String?
            if (bundle.containsKey("hashtag")) {
                // getString returns null when the key holds a non-String value, so the hashtag
                // becomes null rather than failing.
                __hashtag = bundle.getString("hashtag")
            } else {
                __hashtag = null
            }
            val __requestSource : Source?
            if (bundle.containsKey("requestSource")) {
                // If Source is neither Parcelable nor Serializable, the read fails at once with
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(Source::class.java) ||
                    Serializable::class.java.isAssignableFrom(Source::class.java)) {
                    // A stored value of another type makes this cast throw, and a stored null
                    // gives null.
                    __requestSource = bundle.get("requestSource") as Source?
                } else {
                    throw UnsupportedOperationException(Source::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __requestSource = null
            }
            val __source : Source?
            if (bundle.containsKey("source")) {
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
            return HashtagInfoFragmentArgs(__hashtag, __requestSource, __source)
        }
    }
}
