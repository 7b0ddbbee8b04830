/*
 * Adapter that always shows exactly one row, inflated from the divider layout, and binds no data
 * to it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.util.ui.layoutInflater
import app.ui.binding.ItemDividerBinding

class PlaceholderAdapter : RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder>() {
    companion object {}

    override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        val binding = ItemDividerBinding.inflate(
            parent.layoutInflater,
            parent,
            false
        )

        return PlaceholderViewHolder(binding)
    }

    /**
     * Fixed at one, so the row appears even when nothing is submitted.
     */
    override fun getItemCount(): Int = 1

    /**
     * Every position reports the same fixed view type.
     */
    override fun getItemViewType(position: Int): Int = 6767
    inner class PlaceholderViewHolder(private val binding: ItemDividerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The divider row has nothing to fill in.
         */
        fun bind() {
        }

    }
}
