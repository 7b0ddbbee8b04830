/*
 * Holds scroll and drag flags; isInteracting is true while either is set.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

data class TimelineInteractionState(
    val scrolling: Boolean = false,
    val dragging: Boolean = false
) {

    val isInteracting get() = scrolling || dragging
}
