package com.ixdenex.android.app.ui.screen.discovery

import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemImageTitleBinding
import app.ui.binding.RecyclerContainerBinding
import app.ui.binding.ShimmerItemBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.common.widgets.ListSpacingItemDecoration
import com.ixdenex.android.app.ui.common.widgets.ScrollControllableLinearLayoutManager
import com.ixdenex.android.app.ui.common.widgets.loadImageWithPlaceholders
import com.ixdenex.android.app.ui.common.widgets.removeAllItemDecorations
import com.ixdenex.android.app.util.dp
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory
import com.ixdenex.android.domain.entity.social.discovery.preview
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.viewbinding.GroupieViewHolder

sealed class DiscoveryFeatured<VB : androidx.viewbinding.ViewBinding> : com.xwray.groupie.viewbinding.BindableItem<VB>() {
    class List(
        private val adapter: GroupieAdapter = GroupieAdapter()
    ) : DiscoveryFeatured<RecyclerContainerBinding>() {
        private var binding: RecyclerContainerBinding? = null
        private var hasContent = false
        override fun y(
            viewBinding: RecyclerContainerBinding,
            position: Int
        ) {
            viewBinding.recyclerView.apply {
                // The adapter and scroll rule are set only when the view has no adapter yet. The
                // rule reads hasContent each time it runs, so later setItems calls change
                // scrolling without setting the rule again.
                if (this.adapter == null) {
                    this.adapter = this@List.adapter
                    (layoutManager as? ScrollControllableLinearLayoutManager)?.setScrollable {
                        this@List.hasContent
                    }
                }
            }
        }

        override fun l(): Int = R.layout.discovery_featured_list

        override fun D(view: View): RecyclerContainerBinding {
            return RecyclerContainerBinding.bind(view).apply {
                val recyclerView = recyclerView
                // Cleared first so earlier decorations on a reused view do not stay alongside the
                // 8dp spacing.
                recyclerView.removeAllItemDecorations()
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.i(
                        ListSpacingItemDecoration(
                            recyclerView.context.dp(8F),
                            0
                        )
                    )
                }
                recyclerView.layoutManager = ScrollControllableLinearLayoutManager(
                    context = recyclerView.context,
                    orientation = RecyclerView.HORIZONTAL,
                    reverseLayout = false
                )
            }
        }

        override fun v(viewHolder: GroupieViewHolder<RecyclerContainerBinding>) {
            super.v(viewHolder)
            binding = viewHolder.f
        }

        override fun w(viewHolder: GroupieViewHolder<RecyclerContainerBinding>) {
            // Cleared before super so setItems never touches a view this item no longer holds.
            // binding?. then skips the r1 call.
            binding = null
            super.w(viewHolder)
        }

        fun setItems(items: kotlin.collections.List<DiscoveryFeatured<*>>) {
            adapter.m0(items)
            // Only real items, not shimmer placeholders, count as content.
            hasContent = items.any { it !is Shimmer }
            // Runs only while a binding is held.
            binding?.recyclerView?.r1(0)
        }
    }

    class Item(
        private val itemWidth: Int,
        private val featuredItem: DiscoveryCategory,
        private val actionListener: ActionListener
    ) : DiscoveryFeatured<ItemImageTitleBinding>() {

        interface ActionListener {
            fun onFeaturedItemClick(category: DiscoveryCategory, position: Int)
        }

        override fun l(): Int = R.layout.discovery_featured_item

        override fun D(view: View): ItemImageTitleBinding {
            // Width comes from itemWidth, not the layout file, and is set before binding.
            view.updateLayoutParams { width = itemWidth }
            return ItemImageTitleBinding.bind(view)
        }

        override fun y(viewBinding: ItemImageTitleBinding, position: Int) {
            viewBinding.image.loadImageWithPlaceholders(
                imageUrl = featuredItem.preview,
                placeholder = R.drawable.placeholder_grey,
                error = R.drawable.placeholder_grey
            )
            viewBinding.titleView.text = featuredItem.name
            // The listener reports the position passed to this call until the next call here
            // replaces it.
            viewBinding.b().setOnClickAction {
                actionListener.onFeaturedItemClick(featuredItem, position)
            }
        }

        override fun o(other: com.xwray.groupie.Item<*>): Boolean {
            // Matches on category id alone.
            return other is Item && other.featuredItem.id == featuredItem.id
        }

        override fun s(other: com.xwray.groupie.Item<*>): Boolean {
            // Matches only when the whole category is equal, so any changed field gives false.
            return other is Item && other.featuredItem == featuredItem
        }
    }

    class Shimmer(
        private val itemWidth: Int
    ) : DiscoveryFeatured<ShimmerItemBinding>() {
        override fun l(): Int = R.layout.discovery_featured_item_shimmer

        override fun D(view: View): ShimmerItemBinding {
            view.updateLayoutParams { width = itemWidth }
            return ShimmerItemBinding.bind(view)
        }

        /**
         * Nothing to fill, since a shimmer shows no data.
         */
        override fun y(
            viewBinding: ShimmerItemBinding,
            position: Int
        ) {
        }
    }
}
