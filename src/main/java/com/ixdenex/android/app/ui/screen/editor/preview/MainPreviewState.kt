/*
 * Holds the preview's values as Compose snapshot state, so composables that read scale, offset,
 * backgroundColor, isPlaying or isBuffering recompose whenever one changes.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

class MainPreviewState {
    var scale by mutableStateOf(1f)
    var offset by mutableStateOf(0f)
    var backgroundColor by mutableStateOf(Offset.Zero)
    var isPlaying by mutableStateOf(false)

    var isBuffering by mutableStateOf(false)
}
