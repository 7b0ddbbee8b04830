/*
 * Holds one song row for the editor's music options list, keeping its source Media alongside
 * display text.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import com.ixdenex.android.domain.entity.media.Media

data class MusicItem(
    val id: String,
    val name: String,
    val durationAndArtist: String,
    val imageUrl: String?,
    val isFavorited: Boolean,
    val thumbnailModel: Any? = null,
    val media: Media,
)
