/*
 * Shows a grid of video previews whose items can be ticked on and off in a SelectionTracker keyed
 * by each item's string id. Rows are bound only once setTracker has supplied a tracker. Each bind
 * sizes the image to the item's aspect ratio, loads the preview, sets the overlay and music label,
 * and syncs the selection indicator with the tracker. A tap flips that item's state in the
 * tracker. createItemDetails lets LomotifsItemDetailsLookup turn a touched row back into a
 * position and key.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.AspectRatioHelper
import com.ixdenex.android.app.util.ui.getLayoutInflater
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import app.ui.binding.GridItemPinVideoBinding

class ChannelRemoveLomotifsListAdapter :
    ListAdapter<IxdenexInfo, ChannelRemoveLomotifsListAdapter.LomotifsVH>(
        ixdenexInfoDiffCallback
    ) {
    /**
     * Stays null until setTracker is called; while it is null, onBindViewHolder leaves holders
     * with whatever they last showed.
     */
    private var tracker: SelectionTracker<String>? = null
    /**
     * One helper is shared by every holder, because the inner holder class reaches it through the
     * adapter.
     */
    private val aspectHelper = AspectRatioHelper()

    /**
     * The position is passed on so the holder can re-read the item from the adapter's current list
     * when it is tapped.
     */
    override fun onBindViewHolder(holder: LomotifsVH, position: Int) {
        tracker?.let {
            holder.bind(getItem(position), it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LomotifsVH {
        val binding = GridItemPinVideoBinding.inflate(parent.getLayoutInflater(), parent, false)
        return LomotifsVH(binding)
    }

    fun setTracker(tracker: SelectionTracker<String>?) {
        this.tracker = tracker
    }

    inner class LomotifsVH(
        private val binding: GridItemPinVideoBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Reads the item's current state from the tracker and asks updateSelection for the
         * opposite, so each tap toggles it.
         */
        private fun onItemClick(
            binding: GridItemPinVideoBinding,
            tracker: SelectionTracker<String>,
            position: Int
        ) {
            updateSelection(
                binding,
                tracker,
                !tracker.isSelected(getItem(position).id),
                position
            )
        }

        /**
         * Items with a null id are ignored, so neither the tracker nor the indicator icon changes
         * for them. Otherwise the tracker and the icon are updated together.
         */
        private fun updateSelection(
            binding: GridItemPinVideoBinding,
            tracker: SelectionTracker<String>,
            isSelected: Boolean,
            position: Int
        ) {
            val id = getItem(position).id
            if (id != null) {
                if (isSelected) {
                    tracker.select(id)
                    binding.selectedIndicator.setImageResource(R.drawable.button_selection_active)
                } else {
                    tracker.deselect(id)
                    binding.selectedIndicator.setImageResource(R.drawable.ic_button_selection_unselected)
                }
            }
        }

        fun bind(
            ixdenexInfo: IxdenexInfo,
            tracker: SelectionTracker<String>,
            position: Int
        ) {
            // The constraints are cloned from the panel, changed and applied back, so only the
            // image's dimension ratio changes. A null aspect ratio goes through orEmpty, and the
            // helper decides what that means.
            ConstraintSet().run {
                clone(binding.panelItem)
                setDimensionRatio(
                    R.id.ixdenex_image,
                    aspectHelper.getRatioString(ixdenexInfo.aspectRatio.orEmpty())
                )
                applyTo(binding.panelItem)
            }

            // Glide's override limits the loaded size to dimensions derived from the same ratio
            // used for the layout.
            val maxSize = aspectHelper.getDimensionFor(ixdenexInfo.aspectRatio.orEmpty())
            // Blur uses the same sensitive-or-blocked test as the overlay below, so a blurred
            // preview always comes with the overlay.
            binding.ixdenexImage.loadUrlWithFallback(
                url = ixdenexInfo.preview,
                blur = ixdenexInfo.isSensitiveContent || ixdenexInfo.isBlocked,
                options = RequestOptions().override(maxSize.width, maxSize.height)
            )
            // The sensitive-content overlay is only shown for sensitive or blocked items
            binding.gpSensitive.visibility =
                if (ixdenexInfo.isSensitiveContent || ixdenexInfo.isBlocked) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // Only the first audio entry is used; an empty list gives null for both the title and
            // the artist.
            val audioTitle = if (ixdenexInfo.audio.isEmpty()) {
                null
            } else {
                ixdenexInfo.audio[0].title
            }

            val audioArtist = if (ixdenexInfo.audio.isEmpty()) {
                null
            } else {
                ixdenexInfo.audio[0].artist
            }

            // The label is hidden only when both values are null. If only one is present, the
            // other is formatted as an empty string, so a title "X" with no artist still shows the
            // label.
            if (audioTitle == null && audioArtist == null) {
                binding.labelMusic.makeGone()
            } else {
                binding.labelMusic.text = binding.root.context.getString(
                    R.string.label_music_tag,
                    audioTitle ?: "",
                    audioArtist ?: ""
                )
                binding.labelMusic.makeVisible()
            }

            binding.cardView.isActivated = tracker.isSelected(getItem(position).id)
            // Calling updateSelection with the tracker's current state re-applies that state. This
            // makes the icon of a recycled holder match the item it now shows.
            updateSelection(binding, tracker, tracker.isSelected(getItem(position).id), position)

            // The listener keeps the position from this bind, and onItemClick looks up the item at
            // that position.
            binding.cardView.setOnClickListener {
                onItemClick(binding, tracker, position)
            }
        }

        /**
         * bindingAdapterPosition is read each time the library calls these methods, not when the
         * object is created. The key is the item's id, which may be null.
         */
        fun createItemDetails(): ItemDetailsLookup.ItemDetails<String> {
            val adapter = this@ChannelRemoveLomotifsListAdapter
            return object : ItemDetailsLookup.ItemDetails<String>() {
                override fun getPosition(): Int {
                    return bindingAdapterPosition
                }

                override fun getSelectionKey(): String? {
                    return adapter.getItem(bindingAdapterPosition).id
                }

            }
        }
    }

}
