/*
 * Pairs a clip with its highlighted and dimmed display flags.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.domain.entity.editor.Clip

data class ClipUIModel(
    val clip: Clip,
    val isHighlighted: Boolean,
    val isDimmed: Boolean
)
