/*
 * Events a recording session reports, each carrying a time in milliseconds.
 */
package com.ixdenex.android.editor.ve.recorder

sealed interface RecordEvent {
    val timeInMs: Long

    @JvmInline
    value class RecordingMaxReached(override val timeInMs: Long) : RecordEvent

    @JvmInline
    value class Recording(override val timeInMs: Long) : RecordEvent
}
