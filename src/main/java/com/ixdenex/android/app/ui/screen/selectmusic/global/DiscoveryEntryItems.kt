package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.widget.ImageView
import android.widget.TextView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.PlaylistUiModel
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

// The rows of the older song-discovery tab's sections (MusicDiscoveryFragment).

/** A featured or trending song: its art, title and artist; a tap picks it. [offset] counts the rows before its list. */
class SongEntryItem(
    private val music: MusicUiModel.Normal,
    private val listener: ActionListener,
    private val offset: Int
) : Item<GroupieViewHolder>() {
    interface ActionListener {
        fun onSongSelected(music: MusicUiModel.Normal, position: Int)
    }

    override fun getLayout() = R.layout.item_discovery_entry

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<ImageView>(R.id.entry_image).loadImage(
            music.albumArtUrl,
            placeholder = R.drawable.common_placeholder_grey_large,
            error = R.drawable.common_placeholder_grey_large
        )
        view.findViewById<TextView>(R.id.entry_title).text = music.name
        view.findViewById<TextView>(R.id.entry_subtitle).text = music.artist
        view.setOnClickListener { listener.onSongSelected(music, offset + position) }
    }
}

/** A playlist (or an artist's): its cover and name; a tap opens it. */
class FeaturedPlaylistEntryItem(
    private val playlist: PlaylistUiModel.PlaylistItem,
    private val listener: ActionListener
) : Item<GroupieViewHolder>() {
    interface ActionListener {
        fun onPlaylistSelected(playlist: PlaylistUiModel.PlaylistItem)
    }

    override fun getLayout() = R.layout.item_discovery_entry

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.itemView
        view.findViewById<ImageView>(R.id.entry_image).loadImage(
            playlist.playlist.cover,
            placeholder = R.drawable.common_placeholder_grey_large,
            error = R.drawable.common_placeholder_grey_large
        )
        view.findViewById<TextView>(R.id.entry_title).text = playlist.playlist.displayName
        view.findViewById<TextView>(R.id.entry_subtitle).text = null
        view.setOnClickListener { listener.onPlaylistSelected(playlist) }
    }
}

/** The title above the search results. */
class SearchHeaderItem(private val title: String) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.list_item_search_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.recent_header).text = title
    }
}

/** A grey box standing for a row that is still loading. */
open class PlaceholderEntry : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_discovery_placeholder

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}

class PlaylistPlaceholderEntry : PlaceholderEntry()

class SearchPlaceholderEntry : PlaceholderEntry()

class PlaceholderItem : PlaceholderEntry()
