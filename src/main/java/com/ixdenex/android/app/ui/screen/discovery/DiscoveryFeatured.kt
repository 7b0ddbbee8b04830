/*
 * Builds the featured row of the discovery screen as Groupie items. A List item hosts a horizontal
 * RecyclerView with its own nested adapter, which holds Item cards or Shimmer placeholders, each
 * given a width. The outer adapter binds List, and List attaches the nested adapter to the view.
 * Callers then push entries through setItems, which diffs them into the nested adapter using
 * Item's id and equality checks. List keeps its binding only while attached, so the scroll reset
 * reaches a view only when one is on screen. The row can scroll only when it holds at least one
 * entry that is not a Shimmer.
 */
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
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.removeAllItemDecorations
import com.ixdenex.android.app.util.dpToPx
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory
import com.ixdenex.android.domain.entity.social.discovery.getPreview
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.viewbinding.GroupieViewHolder

sealed class DiscoveryFeatured<VB : androidx.viewbinding.ViewBinding> : com.xwray.groupie.viewbinding.BindableItem<VB>() {
    class List(
        private val adapter: GroupieAdapter = GroupieAdapter()
    ) : DiscoveryFeatured<RecyclerContainerBinding>() {
        /**
         * Set while the view is attached to the window and null otherwise; setItems reads it to
         * reset the scroll.
         */
        private var binding: RecyclerContainerBinding? = null
        /**
         * The layout manager's scroll predicate reads this each time it asks, so a change made in
         * setItems takes effect without rebinding.
         */
        private var hasContent = false
        override fun bind(
            viewBinding: RecyclerContainerBinding,
            position: Int
        ) {
            viewBinding.recyclerView.apply {
                // A recycled view that already has an adapter skips this block, so the nested
                // adapter and the scroll predicate are set once per view rather than on every
                // bind.
                if (this.adapter == null) {
                    this.adapter = this@List.adapter
                    (layoutManager as? ScrollControllableLinearLayoutManager)?.setScrollable {
                        this@List.hasContent
                    }
                }
            }
        }

        override fun getLayout(): Int = R.layout.discovery_featured_list

        override fun initializeViewBinding(view: View): RecyclerContainerBinding {
            return RecyclerContainerBinding.bind(view).apply {
                val recyclerView = recyclerView
                // Clearing first keeps a view from gaining a second spacing decoration, and the
                // count check then adds the 8 dp spacing only if no decoration remains.
                recyclerView.removeAllItemDecorations()
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(
                        ListSpacingItemDecoration(
                            recyclerView.context.dpToPx(8F),
                            0
                        )
                    )
                }
                // Replaces any layout manager set by the layout with a horizontal one, whose
                // scrolling bind later ties to hasContent.
                recyclerView.layoutManager = ScrollControllableLinearLayoutManager(
                    context = recyclerView.context,
                    orientation = RecyclerView.HORIZONTAL,
                    reverseLayout = false
                )
            }
        }

        override fun onViewAttachedToWindow(viewHolder: GroupieViewHolder<RecyclerContainerBinding>) {
            super.onViewAttachedToWindow(viewHolder)
            binding = viewHolder.binding
        }

        override fun onViewDetachedFromWindow(viewHolder: GroupieViewHolder<RecyclerContainerBinding>) {
            // Cleared before super so setItems never touches a view this item no longer holds.
            // binding?. then skips the scrollToPosition call.
            binding = null
            super.onViewDetachedFromWindow(viewHolder)
        }

        fun setItems(items: kotlin.collections.List<DiscoveryFeatured<*>>) {
            adapter.update(items)
            // Only real items, not shimmer placeholders, count as content.
            hasContent = items.any { it !is Shimmer }
            // Jumps back to the first card after each update, so a new list opens at its start.
            binding?.recyclerView?.scrollToPosition(0)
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

        override fun getLayout(): Int = R.layout.discovery_featured_item

        override fun initializeViewBinding(view: View): ItemImageTitleBinding {
            // The width comes from the caller and is applied once, when the view is created, not
            // on each bind.
            view.updateLayoutParams { width = itemWidth }
            return ItemImageTitleBinding.bind(view)
        }

        override fun bind(viewBinding: ItemImageTitleBinding, position: Int) {
            // The grey placeholder shows both while the preview loads and when loading fails.
            viewBinding.image.loadImage(
                url = featuredItem.getPreview(),
                placeholder = R.drawable.placeholder_grey,
                error = R.drawable.placeholder_grey
            )
            viewBinding.titleView.text = featuredItem.name
            // position is the card's index in the nested adapter at bind time, and it is passed on
            // together with the category.
            viewBinding.root.setOnClickAction {
                actionListener.onFeaturedItemClick(featuredItem, position)
            }
        }

        /**
         * Matching on id lets the nested adapter's diff treat an edited category as the same row,
         * so it does not remove and reinsert it.
         */
        override fun isSameAs(other: com.xwray.groupie.Item<*>): Boolean {
            return other is Item && other.featuredItem.id == featuredItem.id
        }

        /**
         * Full equality of the category decides whether a matched card is rebound; for example,
         * the same id with a new name is rebound.
         */
        override fun hasSameContentAs(other: com.xwray.groupie.Item<*>): Boolean {
            return other is Item && other.featuredItem == featuredItem
        }
    }

    class Shimmer(
        private val itemWidth: Int
    ) : DiscoveryFeatured<ShimmerItemBinding>() {
        override fun getLayout(): Int = R.layout.discovery_featured_item_shimmer

        override fun initializeViewBinding(view: View): ShimmerItemBinding {
            // Applies the caller's width at creation; bind stays empty because the placeholder has
            // no data to fill in.
            view.updateLayoutParams { width = itemWidth }
            return ShimmerItemBinding.bind(view)
        }

        override fun bind(
            viewBinding: ShimmerItemBinding,
            position: Int
        ) {
        }
    }
}
