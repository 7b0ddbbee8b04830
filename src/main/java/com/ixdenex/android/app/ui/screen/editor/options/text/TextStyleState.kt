/*
 * Holds Compose state for text style: four color fields start at Offset.Zero, the shadow radius at
 * 0 and alpha at 1. Composables that read a field recompose when it changes.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

class TextStyleState {
    var textColor by mutableStateOf(Offset.Zero)
    var shadowColor by mutableStateOf(Offset.Zero)
    var backgroundColor by mutableStateOf(Offset.Zero)
    var outlineColor by mutableStateOf(Offset.Zero)
    var shadowRadius by mutableStateOf(0f)
    var alpha by mutableStateOf(1f)
}
