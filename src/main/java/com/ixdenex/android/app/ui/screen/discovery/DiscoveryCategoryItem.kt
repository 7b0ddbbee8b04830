/*
 * Groupie items for the discovery category grid: a shimmer placeholder with nothing to bind, and a
 * category tile. bind loads the category preview, blurring it when the category is blocked. For a
 * blocked category it shows the sensitive overlay and hides the label. Otherwise it builds the
 * label by matching category.type against the DiscoveryCategoryType strings. isSameAs matches
 * tiles by category id, and hasSameContentAs uses full equality. Diffing therefore treats a
 * changed category with the same id as an update of that tile, not as a new one.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.viewbinding.BindableItem
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.selectView
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListenerWithView
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory
import com.ixdenex.android.domain.entity.social.discovery.getPreview
import app.ui.binding.CategorySensitiveBinding
import app.ui.binding.ShimmerImageBinding
import com.xwray.groupie.Item as BaseViewHolderItem

sealed class DiscoveryCategoryItem<VB : ViewBinding> : BindableItem<VB>() {

    object CategoryShimmerItem : DiscoveryCategoryItem<ShimmerImageBinding>() {

        override fun getLayout(): Int = R.layout.discovery_item_shimmer

        override fun bind(viewBinding: ShimmerImageBinding, position: Int) {
            // No binding logic
        }

        override fun initializeViewBinding(view: View): ShimmerImageBinding = ShimmerImageBinding.bind(view)
    }

    class Item constructor(
        private val context: Context?,
        val category: DiscoveryCategory,
        private var actionListener: CategoryActionListener?
    ) : DiscoveryCategoryItem<CategorySensitiveBinding>() {

        override fun getLayout(): Int = R.layout.grid_item_discovery_category

        interface CategoryActionListener {
            fun onCategoryClick(v: View, category: DiscoveryCategory, position: Int)
        }

        override fun bind(viewBinding: CategorySensitiveBinding, position: Int) {
            // The blur flag follows isBlocked alone.
            val isTapped = category.isBlocked

            viewBinding.categoryView.loadUrlWithFallback(
                category.getPreview(),
                placeholderRes = R.drawable.placeholder_grey,
                errorRes = R.drawable.placeholder_grey,
                blur = isTapped
            )

            viewBinding.gpSensitive.visibility = if (category.isBlocked) {
                View.VISIBLE
            } else {
                View.GONE
            }

            viewBinding.categoryLabel.selectView()

            // This only sets the default visibility; the when below can still hide the label. For
            // example, a non-blocked category of type "banner" is made visible here and then
            // hidden there.
            if (category.isBlocked) {
                viewBinding.categoryLabel.makeGone()
            } else {
                viewBinding.categoryLabel.makeVisible()
            }

            // This still runs for blocked categories, so their label text is set but stays hidden.
            // Types with no branch, including "carousel", hide the label.
            when (category.type) {
                DiscoveryCategoryType.CATEGORY_HASHTAG.type -> {
                    // If context is null the label text becomes null, so the label shows nothing.
                    viewBinding.categoryLabel.text =
                        context?.getString(R.string.discovery_hashtag_prefix, category.name)
                }
                DiscoveryCategoryType.CATEGORY_MUSIC.type -> {
                    viewBinding.categoryLabel.text =
                        context?.getString(R.string.discovery_music_prefix, category.name)
                }
                DiscoveryCategoryType.CATEGORY_CLIPS.type -> {
                    viewBinding.categoryLabel.text = category.name
                }
                DiscoveryCategoryType.CATEGORY_USERS.type -> {
                    viewBinding.categoryLabel.text =
                        context?.getString(R.string.discovery_users_prefix, category.name)
                }
                DiscoveryCategoryType.CATEGORY_MIXED.type -> {
                    // Mixed categories show the plain category name
                    viewBinding.categoryLabel.text = category.name
                }
                DiscoveryCategoryType.CATEGORY_BANNER.type -> {
                    viewBinding.categoryLabel.makeGone()
                }
                else -> {
                    viewBinding.categoryLabel.makeGone()
                }
            }

            viewBinding.root.setClickListenerWithView {
                // Passes the clicked view, so the listener can use it as the source of a
                // transition or popup.
                actionListener?.onCategoryClick(it, category, position)
            }
        }

        override fun initializeViewBinding(view: View): CategorySensitiveBinding =
            CategorySensitiveBinding.bind(view)

        override fun isSameAs(other: BaseViewHolderItem<*>): Boolean {
            return other is Item && other.category.id == category.id
        }

        /**
         * Relies on DiscoveryCategory's equals, so any field change rebinds the tile.
         */
        override fun hasSameContentAs(other: BaseViewHolderItem<*>): Boolean {
            return other is Item && other.category == category
        }
    }
}
