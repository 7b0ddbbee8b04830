/*
 * Commands for the clip player; Destroy stamps its creation millis, so Destroys made in different
 * milliseconds compare unequal.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.editClip

import java.time.Duration

sealed interface EditClipAction {
    object Stop : EditClipAction
    data class Destroy(val timestamp: Long = System.currentTimeMillis()) : EditClipAction
    data class Refresh(
        val timestamp: Duration,
        val exactSeek: Boolean = false
    ) : EditClipAction
}
