package com.ixdenex.android.app.ui.screen.selectmusic

import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.media.Media

/**
 * Duration goes from milliseconds to whole seconds, truncating (185900 gives 185); a null
 * fullMediaUrl becomes an empty fullSongUrl.
 */
fun Media.toSearchEntry() = MDSearchEntry(
    id = id,
    name = title,
    artist = artistName,
    collection = bucketName,
    previewUrl = dataUrl,
    fullSongUrl = fullMediaUrl ?: "",
    artworkUrl = thumbnailUrl,
    duration = duration.toInt() / 1000,
    isLiked = isLiked,
    ixdenexCount = ixdenexCount
)
