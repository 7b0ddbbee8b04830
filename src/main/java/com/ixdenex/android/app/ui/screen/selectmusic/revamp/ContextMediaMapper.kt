package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import android.content.Context
import com.ixdenex.android.app.ui.common.widgets.localizeSoundName
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType

class ContextMediaMapper(
    private val context: Context
) : MediaMapper {

    /**
     * Takes Any so both entry types share one lookup; any other type throws
     * IllegalArgumentException. Entries whose source is "original_sound" get a name localized
     * through the context; all others keep their own name.
     */
    private fun resolveEntryName(entry: Any): String? {
        return when (entry) {
            is MDEntry -> if (entry.source == "original_sound") {
                localizeSoundName(entry.name, context)
            } else {
                entry.name
            }
            is MDSearchEntry -> if (entry.source == "original_sound") {
                localizeSoundName(entry.name, context)
            } else {
                entry.name
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun toMedia(entry: MDEntry): Media {
        // Duration is multiplied by 1000L, so 30 becomes 30000. previewUrl fills both download and
        // previewLink, and id fills both id and apiId.
        return Media(
            id = entry.id,
            download = entry.previewUrl,
            imageUrl = entry.albumArtUrl,
            previewLink = entry.previewUrl,
            marketplaceLink = entry.fullSongUrl,
            source = Media.Source.API,
            type = MediaType.AUDIO,
            isPlayable = true,
            apiId = entry.id,
            apiName = resolveEntryName(entry),
            artist = entry.artist,
            duration = entry.duration * 1000L,
            ixdenexCount = entry.ixdenexCount,
            isLiked = entry.isLiked,
            ownerId = entry.userOwnerId
        )
    }

    override fun toMedia(entry: MDSearchEntry): Media {
        // Same mapping as for MDEntry, except artwork comes from artworkUrl, collection is set and
        // ownerId is left unset.
        return Media(
            id = entry.id,
            download = entry.previewUrl,
            imageUrl = entry.artworkUrl,
            previewLink = entry.previewUrl,
            marketplaceLink = entry.fullSongUrl,
            source = Media.Source.API,
            type = MediaType.AUDIO,
            isPlayable = true,
            apiId = entry.id,
            apiName = resolveEntryName(entry),
            artist = entry.artist,
            collection = entry.collection,
            duration = entry.duration * 1000L,
            ixdenexCount = entry.ixdenexCount,
            isLiked = entry.isLiked
        )
    }
}
