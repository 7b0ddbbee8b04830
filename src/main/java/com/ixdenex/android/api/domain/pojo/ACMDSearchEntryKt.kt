/*
 * Converts deserialized search entries to domain MDSearchEntry objects, singly or per list.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MDSearchEntry

fun ACMDSearchEntry.convert(): MDSearchEntry {
    // Null id, name, previewUrl and fullSongUrl become empty strings; the other nullable fields
    // pass through as null.
    return MDSearchEntry(
        id = this.id.orEmpty(),
        name = this.name.orEmpty(),
        artist = this.artist,
        collection = this.collection,
        previewUrl = this.previewUrl.orEmpty(),
        fullSongUrl = this.fullSongUrl.orEmpty(),
        buyUrl = this.buyUrl,
        artworkUrl = this.artworkUrl,
        rank = this.rank,
        source = this.source,
        musicId = this.musicId,
        duration = this.duration,
        isLiked = this.isLiked,
        ixdenexCount = this.ixdenexCount
    )
}

/**
 * Keeps order; empty input gives an empty list.
 */
fun List<ACMDSearchEntry>.convert(): List<MDSearchEntry> {
    return map { it.convert() }
}
