/*
 * Builds the navigation actions that leave the clip discovery screen: one goes to the clip list
 * and carries a clip type, a view type and an optional category, and the other goes to featured
 * categories with no arguments. The companion object is the entry point. toClipList wraps its
 * inputs in a private NavDirections, whose arguments are packed into a new Bundle each time they
 * are read. The Bundle uses the same keys and defaults that ClipListFragmentArgs.fromBundle reads
 * back.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.media.ClipCategory
import java.io.Serializable

class ClipDiscoveryDirections {

    private data class ActionClipsDiscoveryToClipList(
        val clipType: ClipType = ClipType.INVALID,
        val viewType: ViewType = ViewType.GRID,
        val clipCategory: ClipCategory? = null
    ) : NavDirections {

        override val actionId: Int = R.id.action_clipsDiscovery_to_clipList

        /**
         * Each when tests the declared class, not the value, and tries Parcelable before
         * Serializable. A type that implements neither is left out of the Bundle, so the reader
         * falls back to that argument's default.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                when {
                    Parcelable::class.java.isAssignableFrom(ClipType::class.java) ->
                        result.putParcelable("clipType", clipType as Parcelable)
                    Serializable::class.java
                        .isAssignableFrom(ClipType::class.java) -> result.putSerializable(
                        "clipType", clipType
                    )
                }
                when {
                    Parcelable::class.java.isAssignableFrom(ViewType::class.java) ->
                        result.putParcelable("viewType", viewType as Parcelable)
                    Serializable::class.java
                        .isAssignableFrom(ViewType::class.java) -> result.putSerializable("viewType", viewType)
                }
                when {
                    Parcelable::class.java.isAssignableFrom(ClipCategory::class.java) ->
                        result.putParcelable("clipCategory", clipCategory as Parcelable?)
                    Serializable::class.java
                        .isAssignableFrom(ClipCategory::class.java) -> result.putSerializable("clipCategory", clipCategory as Serializable?)
                }
                return result
            }
    }

    companion object ClipDiscoveryActions {
        /**
         * Every parameter has a default, so a call with no arguments navigates with INVALID, GRID
         * and no category.
         */
        fun toClipList(
            clipType: ClipType = ClipType.INVALID,
            viewType: ViewType = ViewType.GRID,
            clipCategory: ClipCategory? = null
        ): NavDirections {
            return ActionClipsDiscoveryToClipList(
                clipType,
                viewType,
                clipCategory
            )
        }

        fun toFeaturedCategories(): NavDirections =
            ActionOnlyNavDirections(R.id.action_clipsDiscovery_to_featuredCategories)
    }
}
