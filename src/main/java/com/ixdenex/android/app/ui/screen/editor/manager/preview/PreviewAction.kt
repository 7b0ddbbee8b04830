/*
 * Commands accepted by the preview manager: playback control, looping, play range, seeking and
 * teardown. The flags on Play and Pause record whether the user, a dialog or a pending reset
 * caused the change, and these decide how a later Play behaves.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.preview

import java.time.Duration

sealed interface PreviewAction {
    object Stop : PreviewAction
    data class Toggle(val byUser: Boolean = true) : PreviewAction
    data class ChangeLoop(val willLoop: Boolean) : PreviewAction
    data class SetPlayRange(val willPlayExcessPortion: Boolean) : PreviewAction
    data class Play(val dismissingDialog: Boolean = false) : PreviewAction
    data class Pause(
        val resetOnNextPlay: Boolean = false,
        val fromUserAction: Boolean = false,
        val showingDialog: Boolean = false,
    ) : PreviewAction

    data class Seek(val seekTo: Duration, val syncTimeline: Boolean) : PreviewAction
    object Reset : PreviewAction
    object Destroy : PreviewAction
}
