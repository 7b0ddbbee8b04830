/*
 * Shows a list of MusicListItem entries as either song rows or shimmer placeholders, with updates
 * diffed through ChannelMusicDiff. getItemViewType picks the row kind from the item's type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills only song rows.
 * Holders report clicks by position alone; the adapter's wrapping lambdas look the item up with
 * getItem at click time and pass it to the constructor callbacks.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.ixdenex.android.app.util.ui.layoutInflater
import app.ui.binding.ChannelMusicItemBinding
import app.ui.binding.MusicShimmerItemBinding

class ChannelMusicAdapter(
    onFavoriteClick: (v: View, position: Int, data: MusicListItem) -> Unit,
    onMusicClick: (position: Int, musicUiModel: MusicListItem) -> Unit
) : ListAdapter<MusicListItem, ChannelMusicViewHolder>(ChannelMusicDiff.diffCallback) {

    /**
     * Turns a holder's (view, position) click into the caller's callback, adding the item found at
     * that position when the click happens.
     */
    private val favoriteClick: (View, Int) -> Unit = { v, position ->
        onFavoriteClick(v, position, getItem(position))
    }

    private val musicClick: (Int) -> Unit = { position ->
        onMusicClick(position, getItem(position))
    }

    override fun onBindViewHolder(holder: ChannelMusicViewHolder, position: Int) {
        when (val data = getItem(position)) {
            is MusicListItem.MusicItem -> {
                // A placeholder holder has no fields to fill, so only Item holders receive data.
                when (holder) {
                    is ChannelMusicViewHolder.Item -> holder.bind(data)
                    else -> {
                    }
                }
            }
            MusicListItem.LoadingItem -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelMusicViewHolder =
        when (viewType) {
            CONTENT_STATE_PLACEHOLDER -> {
                ChannelMusicViewHolder.PlaceholderViewHolder(
                    MusicShimmerItemBinding.inflate(parent.layoutInflater, parent, false)
                )
            }
            CONTENT_STATE -> {
                ChannelMusicViewHolder.Item(
                    ChannelMusicItemBinding.inflate(parent.layoutInflater, parent, false),
                    musicClick,
                    favoriteClick,
                )
            }
            else -> throw IllegalStateException("Cannot convert viewtype of $viewType into view holder")
        }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MusicListItem.MusicItem -> CONTENT_STATE
            else -> CONTENT_STATE_PLACEHOLDER
        }
    }

    companion object {
        /**
         * View type 0 creates shimmer rows and 1 creates song rows; any other value makes
         * onCreateViewHolder throw.
         */
        private const val CONTENT_STATE_PLACEHOLDER = 0
        private const val CONTENT_STATE = 1
    }
}
