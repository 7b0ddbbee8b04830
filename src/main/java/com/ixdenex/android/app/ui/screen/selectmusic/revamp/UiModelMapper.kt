/*
 * Converts a domain MDPlaylist into a PlaylistUiModel and a Media into a MusicUiModel, so
 * toMusicUiModel can take the Media that MediaMapper produces.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistUiModel
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.Media

interface UiModelMapper {
    fun toPlaylistUiModel(playlist: MDPlaylist): PlaylistUiModel
    fun toMusicUiModel(media: Media): MusicUiModel
}
