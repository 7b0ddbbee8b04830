/*
 * Turns parsed genres into domain MusicGenre objects field by field.
 */
@file:JvmName("ACMusicGenreKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.media.MusicGenre

/**
 * A null icon leaves all three icon URLs null, and a null track list stays null rather than
 * becoming empty.
 */
fun ACMusicGenre.convert(): MusicGenre {
    val musicGenre = MusicGenre()
    musicGenre.id = id
    musicGenre.displayName = displayName
    musicGenre.coverUrl = cover
    musicGenre.smallIconUrl = icon?.s
    musicGenre.mediumIconUrl = icon?.m
    musicGenre.largeIconUrl = icon?.l
    musicGenre.tracks = tracks?.convert()
    return musicGenre
}

/**
 * Keeps input order, and an empty list gives an empty list.
 */
fun List<ACMusicGenre>.convert(): List<MusicGenre> {
    val result = arrayListOf<MusicGenre>()
    for (musicGenre in this) {
        result.add(musicGenre.convert())
    }
    return result
}
