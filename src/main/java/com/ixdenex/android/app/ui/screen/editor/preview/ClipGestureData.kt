/*
 * Holds four float values for a clip gesture, each defaulting to zero when omitted.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

internal data class ClipGestureData(
    val xThreshold: Float = 0f,
    val yThreshold: Float = 0f,
    val sourceWidth: Float = 0f,
    val sourceHeight: Float = 0f,
)
