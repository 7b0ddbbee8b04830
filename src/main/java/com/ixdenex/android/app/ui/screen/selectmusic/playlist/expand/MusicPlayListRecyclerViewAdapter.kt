/*
 * Binds a list of song entries and loading rows to RecyclerView rows and sends row taps to four
 * callbacks passed into the constructor. The DiffUtil callback decides which rows change when a
 * new list is submitted. getItemViewType maps each entry to view type 1 or 0, onCreateViewHolder
 * inflates the matching binding and attaches the click listeners once, and onBindViewHolder fills
 * the row for the entry at the bound position. Listeners look up the entry at click time through
 * the holder's adapter position rather than keeping the entry that was last bound.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClick
import com.ixdenex.android.app.ui.common.widgets.UnfavoriteOptionsMenu
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.withAdapterPosition
import com.ixdenex.android.databinding.ItemLoadingBinding
import com.ixdenex.android.databinding.ItemMusicPlayListBinding
class MusicPlayListRecyclerViewAdapter(
    val onEntryThumbnailClick: (Int, MusicPlayListViewItem.Item) -> Unit,
    val onEntryDetailsClick: (Int, MusicPlayListViewItem.Item) -> Unit,
    val onFavoriteClick: (Int, MusicPlayListViewItem.Item) -> Unit,
    val onSelectClick: (Int, MusicPlayListViewItem.Item) -> Unit,
) : ListAdapter<MusicPlayListViewItem, MusicPlayListRecyclerViewAdapter.MusicViewHolder>(object :
    DiffUtil.ItemCallback<MusicPlayListViewItem>() {
    /**
     * For song entries, contents match only when the whole entries are equal and their media are
     * equal too, so a change in the selected or favorite flags or in the media redraws the row.
     */
    override fun areContentsTheSame(
        oldItem: MusicPlayListViewItem,
        newItem: MusicPlayListViewItem
    ): Boolean {
        return if (oldItem is MusicPlayListViewItem.Item && newItem is MusicPlayListViewItem.Item) {
            val isItemTheSame = oldItem == newItem
            val isItemMediaTheSame = oldItem.media == newItem.media
            isItemTheSame && isItemMediaTheSame
        } else {
            oldItem == newItem
        }
    }

    override fun areItemsTheSame(
        oldItem: MusicPlayListViewItem,
        newItem: MusicPlayListViewItem
    ): Boolean {
        // Two song entries are the same item when their media ids match; loading rows never do
        return oldItem is MusicPlayListViewItem.Item && newItem is MusicPlayListViewItem.Item &&
            oldItem.media.id == newItem.media.id
    }

}) {
    // Sealed so that the when in onBindViewHolder can pick a bind overload by the holder's
    // concrete class.
    sealed class MusicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        class ItemViewHolder(val binding: ItemMusicPlayListBinding) : MusicViewHolder(binding.root) {

            /**
             * Sets every view from the entry on each bind, because a recycled holder still shows
             * what the previous entry set.
             */
            fun bind(item: MusicPlayListViewItem.Item) {

                val mediaItem = item.media

                binding.songAlbumArt.loadImage(
                    url = mediaItem.albumArtUrl,
                    placeholder = R.drawable.common_placeholder_grey_large,
                    error = R.drawable.common_placeholder_grey_large
                )

                // Song title
                binding.songTitle.setText(mediaItem.title)
                // Putting the text view in the selected state is what lets a marquee ellipsize
                // setting in the layout scroll a long title; artistName does the same below.
                binding.songTitle.setSelected(true)

                // Artist name
                binding.artistName.setText(mediaItem.artistName)
                binding.artistName.setSelected(true)

                // Duration and ixdenex count
                val isSingleIxdenex = mediaItem.ixdenexCount == 1

                // A count of exactly 1 uses the singular label; any other count, 0 included, goes
                // through the counted string, so 5 fills that string with "5".
                val ixdenexCount = if (isSingleIxdenex) {
                    itemView.context.resources.getString(R.string.label_single_ixdenex)
                } else {
                    itemView.context.resources.getString(
                        R.string.value_lomotifs_cap, mediaItem.ixdenexCount.toString()
                    ).format()
                }

                // The line reads as the formatted duration, a spaced bar, then the count text from
                // above.
                binding.durationText.setText(
                    formatDurationSeconds(mediaItem.duration)
                        .plus("   |   ")
                        .plus(ixdenexCount)
                )

                // Song title color
                var songTitleColor = R.color.black //Default color
                // Selected rows show the title in the app red; all others stay black.
                if (item.isSelected) {
                    songTitleColor = R.color.ixdenex_red
                }
                binding.songTitle.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        songTitleColor
                    )
                )

                // Favorite icon
                if (item.isFavorite) {
                    // The icon follows isFavorite, while the click handler below decides whether
                    // to show the unfavorite menu from media.isLiked.
                    binding.favouriteIcon.setImageResource(R.drawable.ic_icon_music_favourite)
                } else {
                    binding.favouriteIcon.setImageResource(R.drawable.ic_icon_music_unfavourite)
                }
                binding.favouriteIcon.setSelected(true)

                // Items Type view
                when (item.itemType) {
                    // Each type only switches the views it names; any other item type leaves the
                    // visibilities as they were.
                    MusicPlayListViewItem.Item.ItemType.HISTORY -> {
                        binding.favouriteIcon.visibility = View.GONE
                        binding.clearIcon.visibility = View.VISIBLE
                    }
                    MusicPlayListViewItem.Item.ItemType.FAVORITE -> {
                        binding.favouriteIcon.visibility = View.VISIBLE
                    }
                    MusicPlayListViewItem.Item.ItemType.SELECTION -> {
                        binding.favouriteIcon.visibility = View.GONE
                        binding.selectButton.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }

            }

        }

        /**
         * A loading row has nothing to fill in, so its bind is empty.
         */
        class LoadingViewHolder(private val binding: ItemLoadingBinding) : MusicViewHolder(binding.root) {

            fun bind(item: MusicPlayListViewItem.LoadingItem) {
            }
        }
    }


    // The holder class already follows the view type of this position, so the cast on each branch
    // matches the entry stored there.
    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        when (holder) {
            is MusicViewHolder.ItemViewHolder -> {
                val item = getItem(position) as MusicPlayListViewItem.Item
                holder.bind(item)
            }
            is MusicViewHolder.LoadingViewHolder -> {
                val item = getItem(position) as MusicPlayListViewItem.LoadingItem
                holder.bind(item)
            }
        }
    }

    // View types come from getItemViewType; any value other than 0 or 1 throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
        return when (viewType) {
            0 -> MusicViewHolder.LoadingViewHolder(
                binding = ItemLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
            1 -> MusicViewHolder.ItemViewHolder(
                binding = ItemMusicPlayListBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            ).apply {

                // Listeners are set once per holder, so each tap resolves the current position and
                // entry instead of the one seen when the holder was created.
                binding.imageContainer.setOnSafeClick {
                    withAdapterPosition { position ->
                        onEntryThumbnailClick(position, getItem(position) as MusicPlayListViewItem.Item)
                    }
                }

                binding.songInfoContainer.setOnSafeClick {
                    withAdapterPosition { position ->
                        onEntryDetailsClick(position, getItem(position) as MusicPlayListViewItem.Item)
                    }
                }

                // The lambda takes the tapped view so it can serve as the anchor for the popup
                // menu.
                binding.favouriteIcon.setOnSafeClick {view ->
                    withAdapterPosition { position ->
                        val item = getItem(position) as MusicPlayListViewItem.Item
                        // An entry whose media is already liked needs the menu's unfavorite option
                        // before the callback fires; an entry that is not liked calls the callback
                        // at once.
                        if (item.media.isLiked) {
                            UnfavoriteOptionsMenu(
                                itemView.context,
                                view,
                                object : UnfavoriteOptionsMenu.OptionsClickListener {
                                    // Runs after the menu choice, using the position and entry
                                    // captured when the icon was tapped.
                                    override fun onUnfavoriteClick() {
                                        onFavoriteClick(position, item)
                                    }

                                    override fun onOtherOptionClick() {
                                        // do nothing
                                    }
                                }
                            ).showMenu()
                        } else {
                            onFavoriteClick(position, item)
                        }
                    }
                }

                binding.selectButton.setOnSafeClick {
                    withAdapterPosition { position ->
                        onSelectClick(
                            position,
                            getItem(position) as MusicPlayListViewItem.Item
                        )
                    }
                }
            }
            else -> throw IllegalStateException("Illegal View Type: ${viewType}")
        }
    }

    // The when has no else branch, so it must cover every kind of MusicPlayListViewItem; song
    // entries give 1 and the loading marker gives 0, matching onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MusicPlayListViewItem.Item -> 1
            MusicPlayListViewItem.LoadingItem -> 0
        }
    }

    companion object

}
