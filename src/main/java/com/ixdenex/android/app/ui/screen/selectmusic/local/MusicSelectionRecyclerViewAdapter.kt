/*
 * Shows a mixed list of letter headers, songs, albums and artists, and reports taps on songs,
 * albums and artists back to its owner. ListAdapter diffs each submitted list with the item
 * callback below. getItemViewType maps each item subtype to an integer type, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder casts the item back to that subtype. Each
 * holder's click listener resolves the adapter position when the tap happens and hands it to a
 * lambda, which looks up the current item and calls one of the constructor callbacks. When only a
 * song's isSelected flag flips, a Bundle payload lets the title be recoloured without a full
 * rebind.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.data.util.getColorCompat as colorOf
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem
import com.ixdenex.android.app.util.withAdapterPosition
import com.ixdenex.android.databinding.ListItemAlbumBinding
import com.ixdenex.android.databinding.ListItemHeaderBinding
import com.ixdenex.android.databinding.ListItemSongBinding
/**
 * The song callback receives both the item and its position, while the album and artist callbacks
 * receive only the item.
 */
class MusicSelectionRecyclerViewAdapter(
    private val onSongItemSelect: (MusicSelectionViewItem.SongMusicSelectionViewItem, Int) -> Unit,
    private val onAlbumItemClick: (MusicSelectionViewItem.AlbumMusicSelectionViewItem) -> Unit,
    private val onArtistItemClick: (MusicSelectionViewItem.ArtistMusicSelectionViewItem) -> Unit
) : ListAdapter<MusicSelectionViewItem, MusicSelectionRecyclerViewAdapter.MusicSelectionViewHolder>(object : DiffUtil.ItemCallback<MusicSelectionViewItem>() {

    /**
     * Uses ==, so what counts as a content change depends on each item type's equals. A change
     * found here with no payload from getChangePayload leads to a full rebind.
     */
    override fun areContentsTheSame(oldItem: MusicSelectionViewItem, newItem: MusicSelectionViewItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Headers match by their char and the other types match by media.id. Items of different
     * subtypes never match, so a song and an album that share an id are still treated as different
     * items.
     */
    override fun areItemsTheSame(oldItem: MusicSelectionViewItem, newItem: MusicSelectionViewItem): Boolean {
        return when {
            oldItem is MusicSelectionViewItem.HeaderMusicSelectionViewItem && newItem is MusicSelectionViewItem.HeaderMusicSelectionViewItem -> {
                oldItem.char == newItem.char
            }
            oldItem is MusicSelectionViewItem.SongMusicSelectionViewItem && newItem is MusicSelectionViewItem.SongMusicSelectionViewItem -> {
                oldItem.media.id == newItem.media.id
            }
            oldItem is MusicSelectionViewItem.AlbumMusicSelectionViewItem && newItem is MusicSelectionViewItem.AlbumMusicSelectionViewItem -> {
                oldItem.media.id == newItem.media.id
            }
            oldItem is MusicSelectionViewItem.ArtistMusicSelectionViewItem && newItem is MusicSelectionViewItem.ArtistMusicSelectionViewItem -> {
                oldItem.media.id == newItem.media.id
            }
            else -> false
        }
    }

    /**
     * A payload is produced only for a song whose isSelected changed. For example, old false and
     * new true gives a Bundle with isSelectedKey set to true.
     */
    override fun getChangePayload(oldItem: MusicSelectionViewItem, newItem: MusicSelectionViewItem): Any? {
        if (oldItem is MusicSelectionViewItem.SongMusicSelectionViewItem && newItem is MusicSelectionViewItem.SongMusicSelectionViewItem) {
            if (oldItem.isSelected != newItem.isSelected) {
                return bundleOf("isSelectedKey" to newItem.isSelected)
            }
        }
        // A null payload makes RecyclerView fall back to the full onBindViewHolder.
        return null
    }
}) {


    // viewType comes from getItemViewType, so each branch here pairs with one item subtype, and an
    // unknown type throws. The click lambdas ignore the View and call getItem at click time, so
    // they report whatever item sits at that position now, not the item first bound.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicSelectionViewHolder {
        return when (viewType) {
            ITEM_TYPE_SONG -> MusicSelectionViewHolder.SongViewHolder(
                ListItemSongBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) { _, position ->
                onSongItemSelect(
                    getItem(position) as MusicSelectionViewItem.SongMusicSelectionViewItem,
                    position
                )
            }
            ITEM_TYPE_ALBUM -> MusicSelectionViewHolder.AlbumViewHolder(
                ListItemAlbumBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) { _, position ->
                onAlbumItemClick(getItem(position) as MusicSelectionViewItem.AlbumMusicSelectionViewItem)
            }
            // Artists reuse the album row layout and differ only in the text their holder binds.
            ITEM_TYPE_ARTIST -> MusicSelectionViewHolder.ArtistViewHolder(
                ListItemAlbumBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) { _, position ->
                onArtistItemClick(getItem(position) as MusicSelectionViewItem.ArtistMusicSelectionViewItem)
            }
            ITEM_TYPE_HEADER -> MusicSelectionViewHolder.HeaderViewHolder(
                ListItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            else -> throw IllegalStateException()
        }
    }

    // The casts hold because the holder type was chosen from the same item subtype in
    // getItemViewType.
    override fun onBindViewHolder(holder: MusicSelectionViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is MusicSelectionViewHolder.AlbumViewHolder -> holder.bind(item as MusicSelectionViewItem.AlbumMusicSelectionViewItem)
            is MusicSelectionViewHolder.ArtistViewHolder -> holder.bind(item as MusicSelectionViewItem.ArtistMusicSelectionViewItem)
            is MusicSelectionViewHolder.SongViewHolder -> holder.bind(item as MusicSelectionViewItem.SongMusicSelectionViewItem)
            is MusicSelectionViewHolder.HeaderViewHolder -> holder.bind(item as MusicSelectionViewItem.HeaderMusicSelectionViewItem)
        }
    }

    // RecyclerView can merge several payloads into this list, but only the first is inspected. An
    // empty list, which means a full change, gives null and leads to a full bind.
    override fun onBindViewHolder(
        holder: MusicSelectionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = getItem(position)
        when (val payload = payloads.firstOrNull()) {
            is Bundle -> {
                when (holder) {
                    is MusicSelectionViewHolder.SongViewHolder -> {
                        // This key must match the one written in getChangePayload, or every
                        // selection change falls through to a full bind.
                        if (payload.containsKey("isSelectedKey")) {
                            val songItem = item as MusicSelectionViewItem.SongMusicSelectionViewItem
                            holder.updateSelection(songItem)
                        } else {
                            // A Bundle without the key gets a full bind rather than being ignored.
                            onBindViewHolder(holder, position)
                        }
                    }
                    else -> onBindViewHolder(holder, position)
                }
            }
            else -> onBindViewHolder(holder, position)
        }
    }

    // Anything that is not an album, artist or song is treated as a header, and the full bind then
    // casts it to HeaderMusicSelectionViewItem.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MusicSelectionViewItem.AlbumMusicSelectionViewItem -> ITEM_TYPE_ALBUM
            is MusicSelectionViewItem.ArtistMusicSelectionViewItem -> ITEM_TYPE_ARTIST
            is MusicSelectionViewItem.SongMusicSelectionViewItem -> ITEM_TYPE_SONG
            else -> ITEM_TYPE_HEADER
        }
    }

    // View type ids. They only need to be distinct; the song type is 0.
    private companion object {
        const val ITEM_TYPE_ALBUM = 1
        const val ITEM_TYPE_ARTIST = 2
        const val ITEM_TYPE_HEADER = 3
        const val ITEM_TYPE_SONG = 0
    }

    // Being sealed lets the when in onBindViewHolder cover every holder subclass.
    sealed class MusicSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        class HeaderViewHolder(
            private val binding: ListItemHeaderBinding
        ) : MusicSelectionViewHolder(binding.root) {

            fun bind(viewItem: MusicSelectionViewItem.HeaderMusicSelectionViewItem) {
                // Only the single char is shown, uppercased, so 'b' displays as "B".
                binding.text.text = viewItem.char.uppercaseChar().toString()
            }
        }

        class AlbumViewHolder(
            private val binding: ListItemAlbumBinding,
            private val onItemClicked: (View, Int) -> Unit
        ) : MusicSelectionViewHolder(binding.root) {

            init {
                // The listener is set once per holder and survives rebinds, because the position
                // is resolved only when the tap happens.
                itemView.setOnClickListener(::onItemClick)
            }

            private fun onItemClick(view: View) {
                // The position given to the adapter's lambda comes from withAdapterPosition rather
                // than a value captured at bind time.
                withAdapterPosition {
                    onItemClicked(view, it)
                }
            }

            fun bind(viewItem: MusicSelectionViewItem.AlbumMusicSelectionViewItem) {
                binding.title.text = viewItem.media.albumName
                // A count of exactly 1 uses the singular label, and any other count, including 0,
                // uses the plural. For example, 3 gives "3 " followed by temp_label_song.
                binding.subtitle.text = if (viewItem.songCount == 1) {
                    "1 ${itemView.context.getString(R.string.label_song_single)}"
                } else {
                    "${viewItem.songCount} ${itemView.context.getString(R.string.temp_label_song)}"

                }
                // The cover image is loaded from media.dataUrl on every bind.
                binding.albumArtistArt.loadImage(url = viewItem.media.dataUrl)
            }
        }

        class ArtistViewHolder(
            private val binding: ListItemAlbumBinding,
            private val onItemClicked: (View, Int) -> Unit
        ) : MusicSelectionViewHolder(binding.root) {

            init {
                itemView.setOnClickListener(::onItemClick)
            }

            private fun onItemClick(view: View) {
                withAdapterPosition {
                    onItemClicked(view, it)
                }
            }

            /**
             * The same singular and plural rule as for songs: only a count of 1 uses
             * label_album_single.
             */
            private fun getAlbumsText(viewItem: MusicSelectionViewItem.ArtistMusicSelectionViewItem): String {
                return if (viewItem.albumCount == 1) {
                    "1 ${itemView.context.getString(R.string.label_album_single)}"
                } else {
                    "${viewItem.albumCount} ${itemView.context.getString(R.string.label_album)}"
                }
            }

            private fun getSongsText(viewItem: MusicSelectionViewItem.ArtistMusicSelectionViewItem): String {
                return if (viewItem.songCount == 1) {
                    "1 ${itemView.context.getString(R.string.label_song_single)}"
                } else {
                    "${viewItem.songCount} ${itemView.context.getString(R.string.temp_label_song)}"
                }
            }

            fun bind(viewItem: MusicSelectionViewItem.ArtistMusicSelectionViewItem) {
                binding.title.text = viewItem.media.artistName
                // Both counts are joined with a comma. For example, 2 albums and 1 song gives "2
                // <label_album>, 1 <label_song_single>".
                binding.subtitle.text = "${getAlbumsText(viewItem)}, ${getSongsText(viewItem)}"
                binding.albumArtistArt.loadImage(url = viewItem.media.dataUrl)
            }
        }

        class SongViewHolder(
            private val binding: ListItemSongBinding,
            private val onItemSelected: (View, Int) -> Unit
        ) : MusicSelectionViewHolder(binding.root) {

            init {
                itemView.setOnClickListener(::onItemClick)
            }

            private fun onItemClick(view: View) {
                withAdapterPosition {
                    onItemSelected(view, it)
                }
            }

            fun bind(viewItem: MusicSelectionViewItem.SongMusicSelectionViewItem) {
                // These views are hidden on every bind, so a recycled row never carries them over
                // from earlier use.
                binding.primaryLoadingImage.hide()
                binding.secondaryLoadingImage.hide()
                binding.tertiaryLoadingImage.hide()
                binding.favouriteIcon.hide()

                binding.title.text = viewItem.media.title
                // This sets the TextViews' own selected state, which is separate from the item's
                // isSelected; only the item's flag drives the title colour below.
                binding.title.isSelected = true
                binding.artist.text = viewItem.media.artistName
                binding.artist.isSelected = true
                // The duration is divided by 1000 before formatting, so 185000 becomes 185.
                binding.duration.text = formatDurationSeconds(viewItem.media.duration / 1000)
                // The colour rule here must stay the same as in updateSelection, or a full bind
                // and a payload bind would colour a row differently.
                if (viewItem.isSelected) {
                    binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.ixdenex_red))
                } else {
                    binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                }
                binding.songAlbumArt.loadImage(url = viewItem.media.dataUrl)
            }

            /**
             * Used on the payload path, this changes only the title colour. Text and art are left
             * as they are, so the image is not loaded again.
             */
            fun updateSelection(viewItem: MusicSelectionViewItem.SongMusicSelectionViewItem) {
                val color = if (viewItem.isSelected) {
                    itemView.context.colorOf(R.color.ixdenex_red)
                } else {
                    itemView.context.colorOf(R.color.black)
                }
                binding.title.setTextColor(color)
            }
        }
    }
}
