@file:JvmName("ACMusicKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.Media

/**
 * previewUrl fills both the media previewUrl, empty when absent, and dataUrl, which may stay null. The
 * thumbnail prefers albumArtUrl, falling back to artworkUrl.
 */
fun ACMusic.convert(): Media {
    return Media(
        _id = id ?: "",
        previewUrl = previewUrl ?: "",
        thumbnailUrl = albumArtUrl ?: artworkUrl,
        _dataUrl = previewUrl,
        source = Media.Source.API,
        bucketName = albumName,
        artistName = artistName,
        trackId = trackId,
        _title = trackName ?: ""
    )
}

fun List<ACMusic>.convert(): List<Media> {
    val result = arrayListOf<Media>()
    for (musicResponse in this) {
        result.add(musicResponse.convert())
    }
    return result
}

/**
 * albumArtUrl fills both art fields, so artworkUrl from an earlier ACMusic is not kept.
 */
fun Media.convert(): ACMusic {
    return ACMusic(
        id = this.id,
        previewUrl = this.dataUrl,
        albumArtUrl = this.albumArtUrl,
        artworkUrl = this.albumArtUrl,
        trackName = this.title,
        albumName = this.albumName,
        artistName = this.artistName,
        trackId = this.trackId
    )
}
