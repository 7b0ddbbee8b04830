/*
 * Parcelable text overlay that holds text, font, colours, aspect ratio and position. By default
 * the text colour is 0xFFFFFFFF and the background colour is zero.
 */
package com.ixdenex.android.domain.entity.editor

import android.os.Parcelable

import com.ixdenex.android.domain.entity.media.Media

import kotlinx.parcelize.Parcelize

@Parcelize
data class TextInfo2(
    val text: String,
    val font: String,
    val textColor: Long = 0xFFFFFFFF,
    val backgroundColor: Long = 0x00000000,
    val aspectRatio: Media.AspectRatio = Media.AspectRatio.PORTRAIT,
    val positionInfo: PositionInfo = PositionInfo()
    ) : Parcelable {

    /**
     * True for any non-zero colour, so a translucent 0x80000000 also counts as a background.
     */
    val hasBackground: Boolean
        get() = backgroundColor != 0x00000000L
}
