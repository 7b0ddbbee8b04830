/*
 * Converts a media entry into the song row model for the music picker. One check, whether the
 * entry's source is exactly "original_sound", decides the title, the artist handle and the
 * placeholder art. The injected formatter and MediaMapper supply the remix-count text and the
 * playable media. The Context is used only to localize an original sound's name.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import android.content.Context
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.localizeSoundName
import com.ixdenex.android.app.ui.screen.finduser.mappers.RemixCountFormatter
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.domain.entity.media.MDEntry

class ContextSongDetailsMapper(
    private val context: Context,
    private val remixCountStringFormatter: RemixCountFormatter,
    private val musicToMediaMapper: MediaMapper
) : SongDetailsMapper {
    companion object {
        const val VERSION = 8

    }

    override fun toSongDetails(entry: MDEntry): SongDetailsUiModel {

        // The comparison is exact and case-sensitive, so any other source value, including a null
        // one, takes the non-original path for title, artist and placeholder.
        val isOriginalSound = entry.source == "original_sound"

        val title = when (isOriginalSound) {
            // Original sounds show the localized name plus the artist, with "Ixdenex User" when
            // the artist has no value.
            true -> "${entry.name.localizeSoundName(context)} - ${entry.artist.value { "Ixdenex User" }}"
            else -> entry.name
        }

        val artistName = when (isOriginalSound) {
            // Original sounds show the artist as a handle, e.g. "@Ixdenex User". Other tracks fall
            // back to an empty string.
            true -> "@${entry.artist.value { "Ixdenex User" }}"
            else -> entry.artist.value { "" }
        }


        // Both the raw remix count and its formatted text are stored. The album art URL falls back
        // to an empty string. playerEvent and showMusicPlayback keep their defaults.
        return SongDetailsUiModel(
            id = entry.id,
            title = title,
            artist = artistName,
            remixCount = entry.ixdenexCount,
            remixCountText = remixCountStringFormatter.formatRemixCount(entry.ixdenexCount, false),
            previewUrl = entry.previewUrl,
            albumArtUrl = entry.albumArtUrl.value { "" },
            albumPlaceholderRes = when (isOriginalSound) {
                true -> R.drawable.ic_original_soung_placeholder
                else -> R.drawable.ic_album_art_empty_state
            },
            isFavorited = entry.isLiked,
            isOriginal = isOriginalSound,
            media = musicToMediaMapper.toMedia(entry)
        )
    }

}
