/*
 * Renders song view items and reports taps on them. As a ListAdapter it diffs each submitted list
 * on a background thread using the item callback below. A tap travels from the holder's click
 * listener, through the position lambda built in onCreateViewHolder, to the onSongItemSelect
 * callback, together with the item that is at that position when the tap happens. Binding resets
 * every recycled row and then fills in title, artist, duration, highlight colour and artwork.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local.expand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem
import com.ixdenex.android.databinding.ListItemSongBinding

class UserMusicExpandedRecyclerViewAdapter(
    private val onSongItemSelect: (MusicSelectionViewItem.SongMusicSelectionViewItem, Int) -> Unit
) : ListAdapter<MusicSelectionViewItem.SongMusicSelectionViewItem, UserMusicExpandedRecyclerViewAdapter.SongViewHolder>(
    object : androidx.recyclerview.widget.DiffUtil.ItemCallback<MusicSelectionViewItem.SongMusicSelectionViewItem>() {
        /**
         * Uses the item's own equals, so whether a change to one field keeps two items "the same"
         * depends on how that type defines equality.
         */
        override fun areItemsTheSame(
            oldItem: MusicSelectionViewItem.SongMusicSelectionViewItem,
            newItem: MusicSelectionViewItem.SongMusicSelectionViewItem
        ): Boolean = oldItem == newItem

        /**
         * This runs only for pairs already judged the same, and it looks only at media, so a
         * difference in any other field does not cause a rebind.
         */
        override fun areContentsTheSame(
            oldItem: MusicSelectionViewItem.SongMusicSelectionViewItem,
            newItem: MusicSelectionViewItem.SongMusicSelectionViewItem
        ): Boolean = oldItem.media == newItem.media
    }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        return SongViewHolder(
            ListItemSongBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) { _, position ->
            if (position != RecyclerView.NO_POSITION) {
                // The item is read from the current list when the tap happens, and NO_POSITION is
                // filtered out first because a holder being removed has no valid position.
                val songViewItem = getItem(position) as MusicSelectionViewItem.SongMusicSelectionViewItem
                onSongItemSelect(songViewItem, position)
            }
        }
    }

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class SongViewHolder constructor(
        private val binding: ListItemSongBinding,
        private val onItemSelected: (View, Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener { handleItemClick(it) }
        }

        /**
         * adapterPosition is read when the tap happens, so it matches the latest list rather than
         * the list at bind time.
         */
        private fun handleItemClick(itemView: View) = onItemSelected(itemView, adapterPosition)

        fun bind(viewItem: MusicSelectionViewItem.SongMusicSelectionViewItem) {
            // Holders are recycled, so each bind clears the loading images and favourite icon that
            // this list never uses.
            binding.primaryLoadingImage.hide()
            binding.secondaryLoadingImage.hide()
            binding.tertiaryLoadingImage.hide()

            binding.favouriteIcon.hide()
            binding.tvSongTitle.text = viewItem.media.title
            // Marking the text views selected lets them scroll a marquee if the layout is set up
            // for one.
            binding.tvSongTitle.isSelected = true
            binding.tvArtistName.text = viewItem.media.artistName
            binding.tvArtistName.isSelected = true
            // Duration is divided by 1000 before formatting; for example, 185000 becomes 185.
            binding.tvDuration.text = formatDurationSeconds(viewItem.media.duration / 1000)

            // Both branches set a colour so that a recycled row does not keep the red highlight
            // from an earlier item.
            if (viewItem.isSelected) {
                binding.tvSongTitle.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.ixdenex_red
                    )
                )
            } else {
                binding.tvSongTitle.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black
                    )
                )
            }

            binding.songAlbumArt.loadImage(viewItem.media.dataUrl)
        }
    }
}
