/*
 * Appends new clips to the draft and to the clip editor together. The clip list is the draft
 * adapter's own StateFlow, so getClipsFlow readers see the draft's list. add assigns durations to
 * the new clips, waits for the player, pauses it, then writes the combined list to the draft
 * adapter first and to the clip editor second.
 */
package com.ixdenex.android.editor.domainEditor.clips

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.strategy.ClipsAlgorithmManager
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import dispatchers.DispatcherProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DomainClipsEditor @Inject constructor(
    private val draftAdapter: DraftAdapter,
    private val clipEditor: ClipEditor,
    private val editorPlayer: EditorPlayer,
    private val clipsAlgorithmManager: ClipsAlgorithmManager,
        private val dispatcher: DispatcherProvider
) : ClipsEditor {

    private val clips = draftAdapter.getClipsFlow()

    override fun getClipsFlow(): StateFlow<List<Clip>> = clips

    override suspend fun add(clips: List<Clip>) {
        // The whole of add runs on the io dispatcher, including the polling loop below.
        withContext(dispatcher.io) {
            val assignedClips = clipsAlgorithmManager.assignDurationsForNewClips(clips)

            // Poll until the player is prepared
            while (!editorPlayer.isPrepared()) {
                // Rechecks every 100 ms, so the loop ends only when the player reports prepared or
                // the coroutine is cancelled.
                delay(100)
            }

            editorPlayer.pause()
            // The list is read after the wait, so the new clips go after whatever the draft holds
            // at that moment; only the new clips receive freshly assigned durations.
            val newClips = getClipsFlow().value + assignedClips
            draftAdapter.updateClips(newClips)
            clipEditor.replaceClips(newClips)
        }
    }
}
