package com.ixdenex.android.app.ui.screen.editor.options.editClip

import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.editor.domainEditor.editClip.EditClipAction

/**
 * Suspends until both calls return; if onAction throws, Destroy is never sent to playback.
 */
suspend fun releaseEditClipSelection(editClipManager: EditClipUiStateManager) {
    // Clear the selected clip, then tell the playback side to tear down
    editClipManager.trigger(EditClipAction.Select(-1))
    editClipManager.playbackProvider.sendAction(
        com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipAction.Destroy()
    )
}
