/*
 * Shows PlaylistViewItem rows in a RecyclerView. ListAdapter diffs each submitted list off the
 * main thread with the callback below, so only changed rows rebind. Each holder looks its views up
 * once, and onCreateViewHolder sets its click listener once; the listener finds the row's position
 * at tap time.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.util.withAdapterPosition

/**
 * The playlists list: each row shows a playlist's image and name, and a tap on it calls
 * [onPlaylistClick] with the row's item and position.
 */
class PlaylistRecyclerAdapter(
    private val onPlaylistClick: (PlaylistViewItem, Int) -> Unit
) : ListAdapter<PlaylistViewItem, PlaylistRecyclerAdapter.PlaylistViewHolder>(
    object : DiffUtil.ItemCallback<PlaylistViewItem>() {
        /**
         * Rows count as the same item when the playlist ids match. A renamed playlist or a new
         * image therefore animates as a change, not as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: PlaylistViewItem, newItem: PlaylistViewItem) =
            oldItem.playlist.id == newItem.playlist.id

        /**
         * Uses the data-class equals of PlaylistViewItem, which compares both playlist and
         * imageUrl.
         */
        override fun areContentsTheSame(oldItem: PlaylistViewItem, newItem: PlaylistViewItem) =
            oldItem == newItem
    }
) {
    // Looks up the name and image views once per holder, so binding does no findViewById.
    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.entryImage)
        val name: TextView = itemView.findViewById(R.id.entryPrimaryText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_music_discovery_playlist, parent, false)
        return PlaylistViewHolder(view).apply {
            itemView.setOnClickListener {
                // The position is resolved when tapped, not captured at creation, so rows that
                // shift later still report the item now shown.
                withAdapterPosition { position -> onPlaylistClick(getItem(position), position) }
            }
        }
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val item = getItem(position)
        // displayName can be null; the TextView then shows no text.
        holder.name.text = item.playlist.displayName
        // The same grey placeholder covers both loading and a failed load.
        holder.image.loadImage(
            url = item.imageUrl,
            placeholder = R.drawable.common_placeholder_grey_large,
            error = R.drawable.common_placeholder_grey_large
        )
    }
}
