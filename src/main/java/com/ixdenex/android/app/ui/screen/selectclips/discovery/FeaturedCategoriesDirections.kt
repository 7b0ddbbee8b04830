/*
 * Builds the navigation action from the featured categories screen to the clip list, carrying a
 * clip type, a view type and an optional category. It matches the discovery screen's clip list
 * action except for its action id. It uses the same argument keys and defaults, so
 * ClipListFragmentArgs.fromBundle decodes the Bundle of either action the same way.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.media.ClipCategory
import java.io.Serializable

class FeaturedCategoriesDirections {

    private data class ActionFeaturedCategoriesToClipList(
        val clipType: ClipType = ClipType.INVALID,
        val viewType: ViewType = ViewType.GRID,
        val clipCategory: ClipCategory? = null
    ) : NavDirections {

        /**
         * This action id is the only field that differs from the clip list action in
         * ClipDiscoveryDirections, and it selects which graph action navigation follows.
         */
        override val actionId: Int = R.id.action_featuredCategories_to_clipList

        /**
         * Rebuilt on each read. For every argument the declared class picks the put call,
         * Parcelable before Serializable, and a type that is neither is left out so the reader
         * uses its default.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                when {
                    Parcelable::class.java.isAssignableFrom(ClipType::class.java) -> result.putParcelable(
                        "clipType",
                        clipType as Parcelable
                    )
                    Serializable::class.java.isAssignableFrom(ClipType::class.java) ->
                        result.putSerializable("clipType", clipType)
                }
                when {
                    Parcelable::class.java
                        .isAssignableFrom(ViewType::class.java) -> result.putParcelable(
                        "viewType",
                        viewType as Parcelable
                    )
                    Serializable::class.java
                        .isAssignableFrom(ViewType::class.java) -> result.putSerializable("viewType", viewType)
                }
                when {
                    Parcelable::class.java
                        .isAssignableFrom(ClipCategory::class.java) -> result.putParcelable(
                        "clipCategory",
                        clipCategory as Parcelable?
                    )
                    Serializable::class.java
                        .isAssignableFrom(ClipCategory::class.java) -> result.putSerializable(
                        "clipCategory",
                        clipCategory as Serializable?
                    )
                }
                return result
            }
    }

    companion object FeaturedCategoriesActions {
        /**
         * Every parameter has a default, so a call with no arguments yields INVALID, GRID and no
         * category.
         */
        fun toClipList(
            clipType: ClipType = ClipType.INVALID,
            viewType: ViewType = ViewType.GRID,
            clipCategory: ClipCategory? = null
        ): NavDirections {
            return ActionFeaturedCategoriesToClipList(
                clipType,
                viewType,
                clipCategory
            )
        }
    }
}
