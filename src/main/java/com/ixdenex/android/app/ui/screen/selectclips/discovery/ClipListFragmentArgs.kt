/*
 * Rebuilds the clip list screen's three arguments from the Bundle that the discovery and
 * featured-categories directions produce. fromBundle reads each key on its own: a missing key
 * gives the same default the directions use (INVALID, GRID or null), and a present key is cast to
 * its declared type. Whether a present key is accepted at all depends on whether that type
 * implements Parcelable or Serializable.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.media.ClipCategory
import java.io.Serializable

data class ClipListFragmentArgs(
    val clipType: ClipType = ClipType.INVALID,
    val viewType: ViewType = ViewType.GRID,
    val clipCategory: ClipCategory? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClipListFragmentArgs {
            // Set before any read so that values unparceled from the bundle are resolved with the
            // class loader that loaded these argument types.
            bundle.classLoader = ClipListFragmentArgs::class.java.classLoader
            val clipType = if (bundle.containsKey("clipType")) {
                if (Parcelable::class.java.isAssignableFrom(ClipType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ClipType::class.java)
                ) {
                    // A key that is present but holds null is rejected for the non-null arguments.
                    // For example, a bundle mapping clipType to null throws here, while a bundle
                    // with no clipType key yields INVALID.
                    bundle.get("clipType") as ClipType?
                        ?: throw IllegalArgumentException("Argument \"clipType\" is marked as non-null but was passed a null value.")
                } else {
                    // Reached only when the declared type implements neither interface. The check
                    // is made on the class, so it fails the same way for every bundle that
                    // contains this key.
                    throw UnsupportedOperationException(
                        ClipType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                ClipType.INVALID
            }
            val viewType = if (bundle.containsKey("viewType")) {
                if (Parcelable::class.java.isAssignableFrom(ViewType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ViewType::class.java)
                ) {
                    bundle.get("viewType") as ViewType?
                        ?: throw IllegalArgumentException("Argument \"viewType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        ViewType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                ViewType.GRID
            }
            val clipCategory = if (bundle.containsKey("clipCategory")) {
                if (Parcelable::class.java.isAssignableFrom(ClipCategory::class.java) ||
                    Serializable::class.java.isAssignableFrom(ClipCategory::class.java)
                ) {
                    // Unlike the other two arguments, a stored null is accepted here and becomes a
                    // null category.
                    bundle.get("clipCategory") as ClipCategory?
                } else {
                    throw UnsupportedOperationException(
                        ClipCategory::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                null
            }
            return ClipListFragmentArgs(clipType, viewType, clipCategory)
        }
    }
}
