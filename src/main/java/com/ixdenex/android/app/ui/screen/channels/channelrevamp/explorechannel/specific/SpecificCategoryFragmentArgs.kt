/*
 * Rebuilds the two required string arguments, slug and title, from a navigation Bundle into an
 * immutable NavArgs value. fromBundle reads the keys in order, slug first, and throws
 * IllegalArgumentException as soon as one is absent or null, so a returned value always holds two
 * non-null strings.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.specific

import android.os.Bundle
import androidx.navigation.NavArgs

data class SpecificCategoryFragmentArgs(
    val slug: String,
    val title: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpecificCategoryFragmentArgs {
            // Sets the bundle's class loader before any value is read from it, so the bundle is
            // unpacked with this class's loader.
            bundle.classLoader = SpecificCategoryFragmentArgs::class.java.classLoader
            val __slug : String?
            if (bundle.containsKey("slug")) {
                __slug = bundle.getString("slug")
                // A key that is present but holds null is rejected just like a missing key, since
                // the field cannot hold null.
                if (__slug == null) {
                    throw IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"slug\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return SpecificCategoryFragmentArgs(__slug, __title)
        }
    }
}
