/*
 * Shows channel rows in a RecyclerView, using ListAdapter diffing through
 * ChannelUiModel.diffCallback. A full bind sets the name, the image and the join icon. A payload
 * bind only redraws the icon, and only when the first payload is JoinedPayload. Each view holder
 * keeps its last bound item, so the click listener attached at creation can pass that item to
 * onJoinClick.
 */
package com.ixdenex.android.app.ui.screen.social.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import app.ui.binding.JoinChannelItemBinding
import com.ixdenex.android.app.ui.common.widgets.loadImage

class ChannelListAdapter(
    private val onJoinClick: (data: ChannelUiModel) -> Unit
) : ListAdapter<ChannelUiModel, ChannelListAdapter.ChannelViewHolder>(ChannelUiModel.diffCallback) {
    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * With no payloads, the base class falls through to the two-argument onBindViewHolder for a
     * full rebind.
     */
    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            holder.bindPayload(getItem(position), payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder =
        JoinChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
            ChannelViewHolder(it)
        }

    inner class ChannelViewHolder(private val binding: JoinChannelItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private var boundItem: ChannelUiModel? = null

        /**
         * Throws if read before the holder has been bound even once.
         */
        val currentItem: ChannelUiModel
            get() = boundItem!!

        /**
         * The listener is registered once per holder, not on every bind; it reads currentItem at
         * click time, so it always sees the row bound most recently.
         */
        init {
            binding.ivJoin.setOnClickListener(::onItemClick)
        }

        /**
         * Taps on channels that are already joined are ignored; this adapter offers no way to
         * leave a channel.
         */
        private fun onItemClick(view: View) {
            if (!currentItem.joined) {
                onJoinClick(currentItem)
            }
        }

        private fun bindJoinIcon(joined: Boolean) {
            @DrawableRes val icon = if (joined) R.drawable.ic_joined_channel else R.drawable.ic_join_channel
            binding.ivJoin.setImageResource(icon)
        }

        fun bind(data: ChannelUiModel) {
            boundItem = data
            binding.run {
                tvName.text = data.name
                imageView.loadImage(data.imageUrl)
            }
            bindJoinIcon(data.joined)
        }

        fun bindPayload(data: ChannelUiModel, payloads: List<Any>) {
            // Updating boundItem during a partial bind keeps the click check in step with the new
            // joined flag; payloads after the first are ignored.
            boundItem = data
            val item = payloads.firstOrNull() ?: return
            when (item) {
                is ChannelPayload.JoinedPayload -> {
                    bindJoinIcon(data.joined)
                }
            }
        }
    }
}
