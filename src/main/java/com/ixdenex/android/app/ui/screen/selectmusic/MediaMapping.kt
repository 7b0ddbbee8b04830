package com.ixdenex.android.app.ui.screen.selectmusic

import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.media.Media

/**
 * Duration goes from milliseconds to whole seconds, truncating (185900 gives 185); a null
 * fullMediaUrl becomes an empty audioUrl.
 */
fun Media.toSearchEntry() = MDSearchEntry(
    id = id,
    title = title,
    artist = artistName,
    albumName = bucketName,
    contributor = dataUrl,
    audioUrl = fullMediaUrl ?: "",
    thumbnailUrl = thumbnailUrl,
    duration = duration.toInt() / 1000,
    favorite = isLiked,
    musicRefs = ixdenexCount
)
