/*
 * Hosts a horizontally scrolling list as the only row of an outer RecyclerView, setting the given
 * channel list adapter on an inner RecyclerView. The last horizontal offset reported by the inner
 * list's scroll listener is kept in this adapter and reapplied on each bind, so the row keeps its
 * position when rebound. resetScroll sets that offset back to zero, and setRestoreScroll turns on
 * a smooth scroll to the start for category adapters.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HorizontalWrapperBinding

class HorizontalScrollWrapperAdapter(
    private val wrappedAdapter: BaseChannelListAdapter<*, *>
) : RecyclerView.Adapter<HorizontalScrollWrapperAdapter.HorizontalViewHolder>() {

    /**
     * Horizontal offset in pixels of the inner list, written through the holder's onScroll
     * callback and read again on the next bind; zero is the start.
     */
    private var scrollOffset: Int = 0

    private var restoreScroll = false

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        holder.bind(wrappedAdapter, scrollOffset) { scrollOffset = it }
    }

    /**
     * Exactly one row, because the whole wrapped list lives inside a single holder.
     */
    override fun getItemCount() = 1
    override fun getItemViewType(position: Int) = 8888

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) = HorizontalViewHolder(
        HorizontalWrapperBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun setRestoreScroll(value: Boolean) {
        restoreScroll = value
    }

    fun resetScroll() {
        scrollOffset = 0
    }

    inner class HorizontalViewHolder(private val binding: HorizontalWrapperBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private var scrollListener: RecyclerView.OnScrollListener? = null


        @Suppress("UNCHECKED_CAST")
        fun bind(
            adapter: BaseChannelListAdapter<*, *>,
            scrollOffset: Int,
            onScroll: (scrolled: Int) -> Unit
        ) {
            // The layout manager is set before the adapter so the inner list lays out horizontally
            // from its first pass.
            binding.recyclerView.layoutManager = LinearLayoutManager(
                binding.root.context,
                RecyclerView.HORIZONTAL,
                false
            )
            binding.recyclerView.adapter = adapter
            // post delays the smooth scroll until the queued layout has run, so position 0 is
            // scrolled to on a laid-out list.
            if (adapter is ChannelCategoryAdapter && restoreScroll) {
                binding.recyclerView.post { scrollToStart() }
            }
            // Restore the saved horizontal offset once the list is laid out
            binding.recyclerView.doOnPreDraw {
                // Uses the offset captured when bind ran, so a saved 240 moves the content 240 px
                // along before the first draw.
                binding.recyclerView.scrollBy(scrollOffset, 0)
            }
            // The old listener is removed first, so a rebound holder does not keep several
            // listeners all reporting offsets.
            scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Reports the absolute offset, not dx, so the saved value is a position rather
                    // than a running sum.
                    onScroll(recyclerView.computeHorizontalScrollOffset())
                }
            }
            scrollListener = listener
            binding.recyclerView.addOnScrollListener(listener)
        }

        private fun scrollToStart() {
            binding.recyclerView.smoothScrollToPosition(0)
        }
    }

    companion object
}
