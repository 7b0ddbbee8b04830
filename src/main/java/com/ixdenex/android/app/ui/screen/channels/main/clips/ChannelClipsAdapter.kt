/*
 * Shows channel clip rows in a RecyclerView grid and reports taps on loaded clips back to the
 * owner through the constructor callback. Submitted lists are diffed by id for identity and by
 * equality for content. A placeholder replaced by a clip with a different id is therefore treated
 * as a removal plus an insert, not a rebind. Each holder stores the model it last bound, so the
 * one click listener set at creation acts on whatever row the holder currently shows.
 */
package com.ixdenex.android.app.ui.screen.channels.main.clips

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.ui.layoutInflater
import app.ui.binding.ChannelClipItemBinding

class ChannelClipsAdapter(private val onClick: (ChannelClipUiModel, Int) -> Unit) : ListAdapter<ChannelClipUiModel, ChannelClipsAdapter.ViewHolder>(
    diffCallback
) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ChannelClipUiModel>() {
            override fun areContentsTheSame(
                oldItem: ChannelClipUiModel,
                newItem: ChannelClipUiModel
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: ChannelClipUiModel,
                newItem: ChannelClipUiModel
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ChannelClipItemBinding.inflate(
            parent.layoutInflater, parent, false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: ChannelClipItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This is set on every bind. The click listener reads it through item, which assumes bind
         * has already run for this holder.
         */
        private var boundModel: ChannelClipUiModel? = null

        private val item: ChannelClipUiModel
            get() = boundModel!!

        init {
            // Taps on placeholder rows are ignored. For clips, the callback gets the model and the
            // holder's current position in the adapter.
            binding.gridClipThumbnail.setSafeClickListener {
                if (item is ChannelClipUiModel.ClipItem) {
                    onClick.invoke(item, absoluteAdapterPosition)
                }
            }
        }

        fun bind(uiModel: ChannelClipUiModel) {
            boundModel = uiModel
            if (uiModel is ChannelClipUiModel.ClipItem) {
                with(binding) {
                    gridClipThumbnail.loadUrlWithFallback(uiModel.clip.thumbnailUrl, fallback = uiModel.clip.thumbnail)
                    // The label is made visible again because a recycled holder may have hidden it
                    // while it was bound to a placeholder.
                    tvDuration.makeVisible()
                    // Images have no duration, so they show zero
                    tvDuration.text = if (uiModel.clip.mimeType == "image/jpeg") {
                        formatDurationSeconds(0L)
                    } else {
                        formatDurationSeconds((uiModel.clip.duration / 1000).toLong())
                    }
                }
            } else if (uiModel is ChannelClipUiModel.LoadingItem) {
                // Placeholders show a grey image and hide the duration label.
                binding.gridClipThumbnail.setImageResource(R.drawable.common_placeholder_grey_large)
                binding.tvDuration.makeGone()
            }
        }
    }
}
