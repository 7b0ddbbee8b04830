/*
 * Maps entry payloads to MDEntry, turning a null id, name, preview URL or full-song URL into an
 * empty string and falling back from albumArtUrl to artworkUrl.
 */
@file:JvmName("ACMDEntryKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MDEntry

fun ACMDEntry.convert(): MDEntry = MDEntry(
    id ?: "",
    name ?: "",
    artist,
    previewUrl ?: "",
    fullSongUrl ?: "",
    albumArtUrl ?: artworkUrl,
    duration, isLiked,
    ixdenexCount,
    collection,
    buyUrl,
    rank,
    source,
    userOwnerId
)

fun List<ACMDEntry>.convert(): List<MDEntry> = map { it.convert() }
