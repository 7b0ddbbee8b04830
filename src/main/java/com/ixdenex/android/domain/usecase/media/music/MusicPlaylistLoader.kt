/*
 * Declares a suspending fetch of one MDPlaylist by its id.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.media.MDPlaylist

interface MusicPlaylistLoader {
    suspend fun fetchPlaylist(id: String): MDPlaylist
}
