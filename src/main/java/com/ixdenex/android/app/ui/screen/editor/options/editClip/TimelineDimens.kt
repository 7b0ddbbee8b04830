/*
 * Fixed dp sizes for the trim timeline. Only handleSize can be read from outside.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.ui.unit.dp

object TimelineDimens {
    val handleSize = 40.dp
    private val borderWidth = 5.dp
    private val minimumWidth = 50.dp
    private val cursorWidth = 4.dp
}
