/*
 * Suspending task that applies an audio clip chosen on the discovery screen by sending it to the
 * music manager together with its optional metadata.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.editor.domainEditor.music.MusicEditorAction
import com.ixdenex.android.editor.domainEditor.music.MusicSource
import editor.toolbar.EditorTool

class EditBarMusicLaunchTask(
    private val navigateToTool: (EditorTool) -> Unit,
    private val musicManager: MusicUiStateManager,
    private val audioClip: AudioClip,
    private val metaData: Draft.Metadata?
) {

    /**
     * Steps run in order in the caller's coroutine: navigation first, then Commit, then Change,
     * with metaData passed on as the discovery-screen source even when it is null.
     */
    suspend fun execute() {
        navigateToTool(EditorTool.Music)
        musicManager.trigger(MusicEditorAction.Commit)
        musicManager.trigger(MusicEditorAction.Change(audioClip, MusicSource.DiscoveryScreen(metaData)))
    }
}
