/*
 * Cancels the trim by sending CancelTrim with the start time recorded before editing and
 * shouldContinuePlay false, then pops the edit screen from the back stack.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.editor.domainEditor.editClip.CancelTrim

internal suspend fun cancelTrimAndClose(
    editClipManager: EditClipUiStateManager,
    navController: NavController,
    initialStartTimeInIxdenex: MutableState<Long>
) {
    editClipManager.trigger(
        CancelTrim(
            initialStartTimeInIxdenex.value,
            shouldContinuePlay = false,
        )
    )

    // The pop comes after the trigger call, so the cancel event is issued before the screen
    // leaves.
    navController.popBackStack()
}
