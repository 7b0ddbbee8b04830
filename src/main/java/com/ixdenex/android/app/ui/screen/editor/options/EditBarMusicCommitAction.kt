/*
 * Edit bar click handler that commits pending music edits and opens the music tool.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.editor.domainEditor.music.MusicEditorAction
import editor.toolbar.EditorTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditBarMusicCommitAction(
    private val scope: CoroutineScope,
    private val navigateToTool: (EditorTool) -> Unit,
    private val musicManager: MusicUiStateManager
) : () -> Unit {

    override fun invoke() {
        // The commit runs in a launched coroutine, so navigation below does not wait for it and
        // may happen before the commit completes.
        scope.launch {
            musicManager.trigger(MusicEditorAction.Commit)
        }
        navigateToTool(EditorTool.Music)
    }
}
