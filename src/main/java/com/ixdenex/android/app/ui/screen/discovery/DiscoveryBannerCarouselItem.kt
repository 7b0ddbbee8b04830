/*
 * A Groupie item holding a horizontal RecyclerView carousel of banners with a page indicator,
 * sized to the screen width and the given aspect ratio. createViewHolder configures the list and
 * keeps it and the indicator in fields. bind attaches the shared adapter and draws the indicator,
 * and onViewAttachedToWindow jumps to currentPosition. Adapter positions wrap onto banner indices
 * through a modulo by bannerCount. setBanners starts the carousel near the middle of the item
 * count, at a multiple of bannerCount, so it can scroll either way, while the scroll listener
 * keeps currentPosition and the indicator in step.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.ixdenex.android.R
import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.player.MasterExoPlayerHelper
import app.ui.binding.BannerListBinding
import me.relex.circleindicator.CircleIndicator
import com.xwray.groupie.viewbinding.BindableItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

class DiscoveryBannerCarouselItem(
    private var adapter: BannerPagerAdapter,
    private val snapHelper: SnapHelper,
    private val bannerCarouselActionListener: BannerCarouselActionListener,
    private val aspectRatio: AspectRatio = AspectRatio.LANDSCAPE,
    private val itemDecoration: RecyclerView.ItemDecoration? = null,
    private val masterExoPlayerHelper: MasterExoPlayerHelper? = null
) : BindableItem<BannerListBinding>() {

    /**
     * Set in createViewHolder and again in bind. While it is null, getRealPosition returns
     * positions unchanged and scroll calls do nothing.
     */
    private var recyclerView: RecyclerView? = null
    private var indicator: CircleIndicator? = null
    /**
     * The adapter position restored on attach; it is updated when scrolling goes idle, on instant
     * scrolls and by setBanners.
     */
    private var currentPosition = 0

    private val bannerWidth: Int by lazy { Resources.getSystem().displayMetrics.widthPixels }
    /**
     * Both values are computed once, from the system display metrics, on first use.
     */
    private val bannerHeight: Int by lazy { aspectRatio.calculateHeightFrom(bannerWidth) }

    // Maps an adapter position onto the index of the banner it shows
    private fun getRealPosition(position: Int): Int = recyclerView?.run {
        // Reads the list's attached adapter rather than the field. Example: with 3 banners,
        // position 500 maps to 2. A bannerCount of 0 makes mod throw ArithmeticException.
        val adapter = adapter as BannerPagerAdapter
        position.mod(adapter.bannerCount)
    } ?: position

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            timber.log.Timber.Forest.e("Internal Scroll : ${recyclerView.scrollState} -> $newState")
            // currentPosition is stored only when the state reaches idle, but the listener hears
            // every state change.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                currentPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            }
            bannerCarouselActionListener.onBannerScrolled(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Updates circle indicator
            (recyclerView.layoutManager as LinearLayoutManager).also { layoutManager ->
                when {
                    // Scrolling right follows the last visible and scrolling left the first visible item, each mapped to
                    // a banner index; a dx of 0 leaves the indicator alone.
                    dx > 0 -> indicator?.animatePageSelected(getRealPosition(layoutManager.findLastVisibleItemPosition()))
                    dx < 0 -> indicator?.animatePageSelected(getRealPosition(layoutManager.findFirstVisibleItemPosition()))
                }
            }
        }
    }

    private fun computeInitialPosition(): Int {
        // Half of the item count, rounded down to a multiple of the banner count, so getRealPosition of the
        // result is 0. Example: 1000 items with 3 banners gives 500 - 500 % 3 = 498.
        return adapter.itemCount / 2 - adapter.itemCount / 2 % adapter.bannerCount
    }

    private fun scrollToPosition(position: Int, smooth: Boolean) {
        recyclerView?.also {
            // Smooth scrolls leave currentPosition to the scroll listener's idle handling. The
            // instant jump stores it here and reports the current scroll state itself.
            if (smooth) it.smoothScrollToPosition(position)
            else {
                it.scrollToPosition(position)
                currentPosition = position
                bannerCarouselActionListener.onBannerScrolled(it, it.scrollState)
            }
        }
    }

    override fun createViewHolder(itemView: View): GroupieViewHolder<BannerListBinding> {
        val viewHolder = super.createViewHolder(itemView)
        // The outer item takes the full screen width and the height the aspect ratio derives from
        // it.
        itemView.layoutParams = RecyclerView.LayoutParams(bannerWidth, bannerHeight)
        viewHolder.binding.bannerList.apply {
            // Each call adds the decoration and scroll listener to the new list, and the fields
            // then point at the newest list and indicator.
            itemDecoration?.let { addItemDecoration(it) }
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            attachSnapHelper(snapHelper)
            masterExoPlayerHelper?.attachToRecyclerView(this)
            addOnScrollListener(scrollListener)
            recyclerView = this
        }
        indicator = viewHolder.binding.pageIndicator
        return viewHolder
    }

    override fun bind(viewBinding: BannerListBinding, position: Int) {
        // Set adapter
        if (viewBinding.bannerList.adapter == null || viewBinding.bannerList.adapter != adapter) {
            viewBinding.bannerList.also { bannerList ->
                bannerList.adapter = adapter
                recyclerView = bannerList
                // Draws one dot per banner, selecting the banner that currentPosition maps to.
                viewBinding.pageIndicator.createIndicators((bannerList.adapter as BannerPagerAdapter).bannerCount, getRealPosition(currentPosition))
            }
        }
    }

    override fun onViewAttachedToWindow(viewHolder: GroupieViewHolder<BannerListBinding>) {
        scrollToPosition(currentPosition, false)
        // Called on every attach, not only after a click.
        bannerCarouselActionListener.onBannerClicked()
    }

    fun setBanners(banners: List<DiscoveryBannerItem<*>>) {
        // The start position uses the item and banner counts the adapter reports before update
        // runs.
        currentPosition = computeInitialPosition()
        adapter.update(banners)
    }

    fun getCurrentRealPosition(): Int {
        return recyclerView?.let { rv ->
            val manager = rv.layoutManager as LinearLayoutManager
            // Besides reading the first visible position + 1, this starts the same scroll scrollToPosition uses for
            // smooth moves, so each call advances the carousel by one. Returns -1 when no list is
            // attached.
            val currentPosition = manager.findFirstVisibleItemPosition() + 1
            rv.smoothScrollToPosition(manager.findFirstVisibleItemPosition() + 1)
            // Example: with 3 banners and 498 first visible, this returns 499 mod 3 = 1.
            getRealPosition(currentPosition)
        } ?: -1
    }

    override fun getLayout(): Int = R.layout.list_item_discovery_banner

    override fun initializeViewBinding(view: View): BannerListBinding {
        return BannerListBinding.bind(view)
    }

    /**
     * The host hears every attach and every scroll state change, including states reported after
     * instant scrolls.
     */
    interface BannerCarouselActionListener {
        fun onBannerClicked()
        fun onBannerScrolled(recyclerView: RecyclerView, newState: Int)
    }
}
