/*
 * Saves the trim by turning the cursor into a position inside the kept range, shifted by the
 * clip's offset, then sends SaveTrim and pops the screen.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.editor.domainEditor.editClip.SaveTrim

internal suspend fun saveTrimAndClose(
    editClipManager: EditClipUiStateManager,
    navController: NavController,
    endTimeInMs: MutableState<Long>,
    startTimeInMs: MutableState<Long>,
    currentCursorPositionMs: MutableState<Long>,
    selectedClipDurationOffset: MutableState<Long>
) {
    // Final cursor position relative to selected clip start
    val duration = endTimeInMs.value - startTimeInMs.value

    val currentCursor = currentCursorPositionMs.value
    val relativeCursor = currentCursor - startTimeInMs.value
    // Caps the cursor at one millisecond before the range end.
    val cursorDiff = relativeCursor.coerceAtMost(duration - 1)
    // Adds the offset, then clamps from the offset up to duration plus offset. With start 1000,
    // end 5000, cursor 6000 and offset 200, the position is 3999 + 200 = 4199. A cursor of 500
    // gives -300, which is raised to 200.
    val finalPosition = (cursorDiff + selectedClipDurationOffset.value).coerceIn(
        selectedClipDurationOffset.value..(duration + selectedClipDurationOffset.value)
    )

    editClipManager.trigger(
        SaveTrim(
            finalPosition,
            false,
        )
    )

    navController.popBackStack()
}
