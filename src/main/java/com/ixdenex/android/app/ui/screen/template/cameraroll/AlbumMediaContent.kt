/*
 * Pairs a media item with selection and dim flags, both false by default.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import com.ixdenex.android.domain.entity.media.Media

data class AlbumMediaContent(
    val media: Media,
    val isSelected: Boolean = false,
    val shouldDim: Boolean = false
)
