/*
 * Applies volume actions on the IO dispatcher. Each change writes a new VolumeState to the draft
 * adapter and sends the same volume to the music editor. The exposed state is the draft adapter's
 * volume flow. SaveVolume keeps a copy of the current state in a slot, and ResetVolume later reads
 * it back.
 */
package com.ixdenex.android.editor.domainEditor.volume

import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.music.VEMusicEditor
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
internal class DomainVolumeEditor @Inject constructor(
    private val musicEditor: VEMusicEditor,
    private val draftAdapter: DraftAdapter,
    private val dispatcher: DispatcherProvider
) : VolumeEditor {

    /**
     * Obtained once when the editor is built; SaveVolume reads its current value.
     */
    override val state: StateFlow<VolumeState> = draftAdapter.getVolumeFlow()

    private val savedState = ContentSlot<VolumeState>()

    override suspend fun trigger(action: VolumeAction) {
        withContext(dispatcher.io) {
            when (action) {
                is VolumeAction.ChangeVideoVolume -> {
                    // Copying the current state keeps the other volume unchanged, e.g. {music=80,
                    // video=100} with volume 50 becomes {music=80, video=50}.
                    draftAdapter.setVolumeState(draftAdapter.getVolumeFlow().value.copy(video = action.volume))
                    // Each clip's id and muted flag are read at call time and sent along with the
                    // new volume.
                    musicEditor.updateMainTrackVolume(
                        volume = action.volume,
                        mutedState = draftAdapter.getClipsFlow().value.map { it.id to it.muted }
                    )
                }
                is VolumeAction.ChangeMusicVolume -> {
                    draftAdapter.setVolumeState(draftAdapter.getVolumeFlow().value.copy(music = action.volume))
                    musicEditor.updateMusicVolume(action.volume)
                }
                VolumeAction.ResetVolume -> {
                    // restore the last saved volumes, or the defaults if none were saved
                    val saved = savedState.takeOr(VolumeState())
                    // The volumes are sent to the music editor before the draft state is replaced
                    // with the saved values.
                    musicEditor.updateMainTrackVolume(
                        volume = saved.video,
                        mutedState = draftAdapter.getClipsFlow().value.map { it.id to it.muted }
                    )
                    musicEditor.updateMusicVolume(saved.music)
                    draftAdapter.setVolumeState(saved)
                }
                // Only a snapshot is stored, so later volume changes do not alter what ResetVolume
                // restores.
                VolumeAction.SaveVolume -> savedState.put(state.value)
            }
        }
    }

    companion object
}
