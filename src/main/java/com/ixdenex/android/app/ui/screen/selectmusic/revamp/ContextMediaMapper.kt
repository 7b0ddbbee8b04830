/*
 * Turns the two API track shapes, MDEntry and MDSearchEntry, into Media objects that are always
 * marked as supported API audio. Both toMedia overloads copy the URL, artist, count and like
 * fields directly, and both take their title from resolveEntryName. That helper uses the
 * Hilt-injected application context to localize names whose source is original_sound.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import android.content.Context
import com.ixdenex.android.app.ui.common.widgets.localizeSoundName
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ContextMediaMapper @Inject constructor(
    @ApplicationContext private val context: Context
) : MediaMapper {

    /**
     * Takes Any so that one helper serves both entry types, and any other type throws
     * IllegalArgumentException. When source equals "original_sound", the name goes through
     * localizeSoundName with the application context. Every other source, including null, returns
     * name unchanged.
     */
    private fun resolveEntryName(entry: Any): String? {
        return when (entry) {
            is MDEntry -> if (entry.source == "original_sound") {
                entry.name.localizeSoundName(context)
            } else {
                entry.name
            }
            is MDSearchEntry -> if (entry.source == "original_sound") {
                entry.name.localizeSoundName(context)
            } else {
                entry.name
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun toMedia(entry: MDEntry): Media {
        // Duration is multiplied by 1000L, so 30 becomes 30000. previewUrl fills both dataUrl and
        // previewUrl, and id fills both id and trackId.
        return Media(
            _id = entry.id,
            _dataUrl = entry.previewUrl,
            thumbnailUrl = entry.albumArtUrl,
            previewUrl = entry.previewUrl,
            fullMediaUrl = entry.fullSongUrl,
            source = Media.Source.API,
            type = MediaType.AUDIO,
            supported = true,
            trackId = entry.id,
            _title = resolveEntryName(entry),
            artistName = entry.artist,
            duration = entry.duration * 1000L,
            ixdenexCount = entry.ixdenexCount,
            isLiked = entry.isLiked,
            userOwnerId = entry.userOwnerId
        )
    }

    /**
     * Matches the MDEntry overload with three differences: the thumbnail comes from artworkUrl,
     * collection fills bucketName, and userOwnerId is left out.
     */
    override fun toMedia(entry: MDSearchEntry): Media {
        return Media(
            _id = entry.id,
            _dataUrl = entry.previewUrl,
            thumbnailUrl = entry.artworkUrl,
            previewUrl = entry.previewUrl,
            fullMediaUrl = entry.fullSongUrl,
            source = Media.Source.API,
            type = MediaType.AUDIO,
            supported = true,
            trackId = entry.id,
            _title = resolveEntryName(entry),
            artistName = entry.artist,
            bucketName = entry.collection,
            duration = entry.duration * 1000L,
            ixdenexCount = entry.ixdenexCount,
            isLiked = entry.isLiked
        )
    }
}
