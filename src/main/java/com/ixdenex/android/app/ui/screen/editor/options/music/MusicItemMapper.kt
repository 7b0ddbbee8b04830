/*
 * Turns either an MDEntry or a Media into a MusicItem for the music list. fromEntry runs the entry
 * through MediaMapper first and uses that result both as the name fallback and as the attached
 * media. fromMedia reads everything from the given Media and also builds a Glide thumbnail model
 * from its data URL.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import javax.inject.Inject

import com.ixdenex.android.app.data.util.formatDurationSeconds
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MediaMapper
import com.ixdenex.android.app.util.glide.GlideDataUrlModel
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.Media
import kotlin.math.roundToLong

class MusicItemMapper @Inject constructor(
    private val musicToMediaMapper: MediaMapper,
) {
    fun fromEntry(it: MDEntry): MusicItem {
        val mappedMedia = musicToMediaMapper.toMedia(it)
        return MusicItem(
            id = it.id,
            name = it.name.ifEmpty { mappedMedia.title },
            durationAndArtist = "${formatDurationSeconds(it.duration.toLong())} | ${it.artist}",
            imageUrl = it.albumArtUrl ?: "",
            isFavorited = it.isLiked,
            media = mappedMedia,
        )
    }

    fun fromMedia(media: Media): MusicItem =
        MusicItem(
            id = media.id,
            name = media.title,
            durationAndArtist = "${
                formatDurationSeconds(
                    (media.duration / 1000f).roundToLong(),
                )
            } | ${media.artistName}",
            imageUrl = media.albumArtUrl,
            isFavorited = media.isLiked,
            thumbnailModel = GlideDataUrlModel(media.dataUrl),
            media = media,
        )
}
