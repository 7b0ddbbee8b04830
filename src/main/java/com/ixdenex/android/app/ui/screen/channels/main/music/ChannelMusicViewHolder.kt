/*
 * Holds the two row kinds used by ChannelMusicAdapter: a song row and a shimmer placeholder with
 * no behavior. The song row wires its click listeners once when created and reports only adapter
 * positions back, while bind copies one MusicItem into the views each time the row is reused.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import app.ui.binding.ChannelMusicItemBinding
import app.ui.binding.MusicShimmerItemBinding

sealed class ChannelMusicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    class Item(
        private val binding: ChannelMusicItemBinding,
        val onMusicClick: (Int) -> Unit,
        val onFavoriteClick: (View, Int) -> Unit
    ) : ChannelMusicViewHolder(binding.root) {

        /**
         * Listeners are set here rather than in bind so a recycled row keeps one set; the position
         * is read when the click happens, so it follows the row after list changes.
         */
        init {
            binding.songAlbumArt.setSafeClickListener {
                withSafeAdapterPosition { position ->
                    onMusicClick(position)
                }
            }
            // Tapping anywhere on the row does the same as tapping the album art.
            binding.root.setSafeClickListener {
                withSafeAdapterPosition { position ->
                    onMusicClick(position)
                }
            }
            binding.favouriteIcon.setSafeClickListener { v ->
                withSafeAdapterPosition { position ->
                    onFavoriteClick(v, position)
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(musicUiModel: MusicListItem.MusicItem) {
            binding.songAlbumArt.loadUrlWithFallback(
                url = musicUiModel.image,
                placeholderRes = R.drawable.common_placeholder_grey_large,
                errorRes = R.drawable.common_placeholder_grey_large
            )
            binding.primaryText.apply {
                text = musicUiModel.title
                // isSelected lets a marquee ellipsize in the layout scroll; the enabled state
                // carries whether this song is the selected one.
                isSelected = true
                isEnabled = musicUiModel.isSelected
            }
            binding.secondaryText.apply {
                text = musicUiModel.artistName
                isSelected = true
            }
            // With a duration text of 0:30, this shows 0:30 | followed by the formatted count.
            binding.tertiaryText.text =
                musicUiModel.displayDuration + " | " + musicUiModel.displayIxdenexCount
            binding.favouriteIcon.setImageResource(
                if (musicUiModel.isFavorited) R.drawable.ic_bookmark_fill_gold else R.drawable.ic_bookmark_outline
            )
            binding.musicBufferingIcon.isVisible = musicUiModel.isBuffering
        }
    }

    class PlaceholderViewHolder(binding: MusicShimmerItemBinding) : ChannelMusicViewHolder(binding.root)
}
