package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import androidx.compose.ui.unit.dp

/**
 * A definition of values found throughout the timeline drawing and views.
 */
internal object TimelineDimens {
    /**
     * Values are in dp, so they scale with screen density.
     */
    internal val largeSpace = 50.dp
    internal val paddingStart = 4.dp
    internal val paddingEnd = 4.dp

    internal val frameHeight = 40.dp
    internal val smallSpace = 5.dp
}
