package com.ixdenex.android.domain.entity.editor

import java.io.Serializable

/**
 * The visible part of a clip in media coordinates, kept on the clip as its scaleRect. Edges are
 * floats; toRect in EditorRectKt.kt truncates them to a Rect.
 */
data class EditorRect(
    val left: Float = 0f,
    val top: Float = 0f,
    val right: Float = 0f,
    val bottom: Float = 0f
) : Serializable
