/*
 * Tells ListAdapter how to compare old and new music rows: song rows match by id, the loading row
 * matches only itself, and a song row never matches the loading row.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import androidx.recyclerview.widget.DiffUtil

object ChannelMusicDiff {
    val diffCallback: DiffUtil.ItemCallback<MusicListItem> =
        object : DiffUtil.ItemCallback<MusicListItem>() {
            override fun areItemsTheSame(
                oldItem: MusicListItem,
                newItem: MusicListItem
            ): Boolean {
                return if (oldItem is MusicListItem.MusicItem && newItem is MusicListItem.MusicItem) {
                    oldItem.id == newItem.id
                } else if (oldItem is MusicListItem.LoadingItem && newItem is MusicListItem.LoadingItem) {
                    oldItem == newItem
                } else {
                    false
                }
            }

            // Data class equality means any changed field, such as isBuffering or isFavorited,
            // makes the row rebind.
            override fun areContentsTheSame(oldItem: MusicListItem, newItem: MusicListItem): Boolean {
                return oldItem == newItem
            }
        }
}
