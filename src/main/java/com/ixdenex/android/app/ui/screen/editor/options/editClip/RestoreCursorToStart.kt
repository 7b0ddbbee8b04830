/*
 * Moves the cursor state back to the start time held in the shared reference, converted to
 * milliseconds.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import java.time.Duration

suspend fun restoreCursorToStart(
    startTime: Ref.ObjectRef<Duration>,
    currentCursorPositionMs: MutableState<Long>,
) {
    currentCursorPositionMs.value = startTime.element.toMillis()
}
