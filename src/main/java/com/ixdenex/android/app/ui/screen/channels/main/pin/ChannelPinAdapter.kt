/*
 * A RecyclerView list adapter shows channel items as grid tiles whose image height follows each
 * item's aspect ratio, and any tap on a tile reports the item through onTogglePin. Items are
 * matched by id, and a change of pin state or order produces a payload, so only the selection
 * indicator and order label are rebound instead of reloading the image. getItemViewType maps an
 * item's aspect ratio to a view type, and onCreateViewHolder turns that type back into a dimension
 * ratio on the image.
 */
package com.ixdenex.android.app.ui.screen.channels.main.pin

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.ixdenex.ChannelIxdenex
import ui.BaseViewHolder
import app.ui.binding.GridItemPinVideoBinding

class ChannelPinAdapter(
    private val onTogglePin: (item: ChannelIxdenex) -> Unit
) : ListAdapter<ChannelIxdenex, ChannelPinAdapter.ChannelViewHolder>(diffCallback) {

    companion object {
        private const val TYPE_SQUARE = 1
        private const val TYPE_LANDSCAPE = 2
        private const val TYPE_PORTRAIT = 3

        private val diffCallback = object : DiffUtil.ItemCallback<ChannelIxdenex>() {
            override fun areItemsTheSame(
                oldItem: ChannelIxdenex,
                newItem: ChannelIxdenex
            ): Boolean {
                // Identity rests on id alone, so an item whose pin state changes keeps its
                // position and is treated as changed, not removed and reinserted.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ChannelIxdenex,
                newItem: ChannelIxdenex
            ): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: ChannelIxdenex,
                newItem: ChannelIxdenex
            ): Any? {
                // Any difference in isPinned or order yields PinChanged, and then only the pin
                // state is rebound, even if other fields differ as well.
                val isPinChanged = oldItem.isPinned != newItem.isPinned
                val isOrderChanged = oldItem.order != newItem.order
                return if (isPinChanged || isOrderChanged) {
                    PinPayload.PinChanged
                } else {
                    super.getChangePayload(oldItem, newItem)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onBindViewHolder(
        holder: ChannelViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read; bindPinState uses the current item, so one pass covers
        // several merged PinChanged payloads.
        if (payloads.isNotEmpty()) {
            holder.bindPayload(getItem(position), payloads.first())
        } else {
            // With no payload the base class falls back to the two-argument overload, giving a
            // full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = GridItemPinVideoBinding.inflate(parent.layoutInflater, parent, false)
        // Inject aspect ratio
        val aspectRatio = when (viewType) {
            TYPE_SQUARE -> Media.AspectRatio.SQUARE.ratio
            TYPE_LANDSCAPE -> Media.AspectRatio.LANDSCAPE.ratio
            TYPE_PORTRAIT -> Media.AspectRatio.PORTRAIT.ratio
            else -> Media.AspectRatio.SQUARE.ratio
        }
        // The constraints of panelItem are copied, the image's ratio is changed, and the result is
        // written back to the same layout.
        ConstraintSet().apply {
            clone(view.panelItem)
            setDimensionRatio(R.id.ixdenex_image, aspectRatio)
            applyTo(view.panelItem)
        }
        return ChannelViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).aspectRatio) {
            Media.AspectRatio.SQUARE -> TYPE_SQUARE
            Media.AspectRatio.LANDSCAPE -> TYPE_LANDSCAPE
            Media.AspectRatio.PORTRAIT -> TYPE_PORTRAIT
            else -> TYPE_LANDSCAPE
        }
    }

    inner class ChannelViewHolder(
        private val binding: GridItemPinVideoBinding
    ) : BaseViewHolder<ChannelIxdenex>(binding.root) {

        override fun bind(data: ChannelIxdenex) {
            // Blur and the sensitive marker share one condition, so a blocked item is blurred and
            // marked just like a sensitive one.
            binding.ixdenexImage.loadUrlWithFallback(
                url = data.previewImageUrl,
                placeholderRes = R.drawable.common_placeholder_grey,
                errorRes = R.drawable.common_placeholder_grey,
                blur = data.isSensitive || data.isBlocked
            )
            // Sensitive tags
            binding.gpSensitive.isVisible = data.isSensitive || data.isBlocked
            // Music tags
            if (data.musicTitle != null || data.artistName != null) {
                // If only one of title and artist is present, the missing one is filled in as an
                // empty string.
                binding.labelMusic.text = binding.root.context.getString(
                    R.string.label_music_tag,
                    data.musicTitle ?: "",
                    data.artistName ?: ""
                )
                binding.labelMusic.makeVisible()
            } else {
                binding.labelMusic.makeGone()
            }
            // Pinning
            bindPinState(data)
            // Click actions
            binding.ixdenexImage.setOnClickListener {
                onTogglePin(data)
            }
            binding.selectedIndicator.setOnClickListener {
                onTogglePin(data)
            }
            binding.labelPinOrder.setOnClickListener {
                onTogglePin(data)
            }
            binding.labelMusic.setOnClickListener {
                onTogglePin(data)
            }
        }

        fun bindPayload(data: ChannelIxdenex, payload: Any) {
            when (payload) {
                is PinPayload -> bindPinState(data)
                else -> {
                    // Do nothing
                }
            }
        }

        private fun bindPinState(ixdenex: ChannelIxdenex) {
            // An unpinned item has no order text, and a pinned one shows its order as a number, so
            // order 3 shows "3".
            if (!ixdenex.isPinned) {
                binding.selectedIndicator.setImageResource(R.drawable.ic_button_selection_unselected)
                binding.labelPinOrder.text = null
            } else {
                binding.selectedIndicator.setImageResource(R.drawable.ic_button_selection_numbered)
                binding.labelPinOrder.text = ixdenex.order.toString()
            }
        }
    }

    sealed class PinPayload {
        object PinChanged : PinPayload()
    }
}
