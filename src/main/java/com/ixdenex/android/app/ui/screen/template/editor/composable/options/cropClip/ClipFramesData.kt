/*
 * Holds one clip's time range in milliseconds, local file path, float dimensions and media type.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import com.ixdenex.android.domain.entity.media.MediaType

data class ClipFramesData(
    val id: Int,
    val startMs: Float,
    val endMs: Float,
    val localPath: String,
    val width: Float,
    val height: Float,
    val mediaType: MediaType
)
