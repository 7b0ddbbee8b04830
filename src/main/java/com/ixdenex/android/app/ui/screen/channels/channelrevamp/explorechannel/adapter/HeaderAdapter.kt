/*
 * Shows a list of Header entries, one row each, using an inflated header layout. Lists submitted
 * through ListAdapter are diffed with headerDiffCallback. Binding copies only the item's title
 * into the row's title view, so no other Header field reaches the screen.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.channels.Header
import app.ui.binding.ItemHeaderExploreBinding

class HeaderAdapter : ListAdapter<Header, HeaderAdapter.HeaderViewHolder>(headerDiffCallback) {
    companion object {}

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        // attachToParent is false because RecyclerView adds the row itself; passing parent still
        // lets the root's layout params come from it.
        val binding: ItemHeaderExploreBinding = ItemHeaderExploreBinding.inflate(
            parent.layoutInflater,
            parent,
            false
        )

        return HeaderViewHolder(binding)
    }


    inner class HeaderViewHolder(private val binding: ItemHeaderExploreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Header) {
            binding.tvTitle.text = data.title
        }
    }
}
