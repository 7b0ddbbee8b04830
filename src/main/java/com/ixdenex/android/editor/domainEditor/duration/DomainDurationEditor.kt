/*
 * Turns duration-editor actions into changes on the draft, the clip editor and the player.
 * OpenEditor stores cloned clips and the current duration in two ContentSlots, and Preview takes
 * both back out, pushes the saved clips' assigned durations to the clip editor and the draft, and
 * restores the saved duration. Fit redistributes clip durations through ClipsAlgorithmManager to
 * match the current duration. Change and ConfirmChange only set the duration, and ConfirmChange
 * also locks playback and replays from zero. The loading flow is set true at the start of Preview
 * and Fit and back to false at their end.
 */
package com.ixdenex.android.editor.domainEditor.duration

import android.util.Log
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.strategy.ClipsAlgorithmManager
import com.ixdenex.android.editor.ve.editor.clip.ClipEditor
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import java.time.Duration
import java.time.Duration.ZERO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DomainDurationEditor @Inject constructor(
    private val draftAdapter: DraftAdapter,
    private val clipEditor: ClipEditor,
    private val clipsAlgorithmManager: ClipsAlgorithmManager,
    private val editorPlayer: EditorPlayer,
) : DurationEditor {

    override val durationFlow: StateFlow<Duration> = draftAdapter.getDurationFlow()

    /**
     * Selected duration captured when the duration editor is opened, restored on preview.
     */
    private val pendingDuration = ContentSlot<DurationInfo>()

    /**
     * Copies of the clips captured when the duration editor is opened, restored on preview.
     */
    private val savedClips = ContentSlot<List<Clip>>()

    // Indicates whether VE is in a loading state for duration adjustment
    private val loadingState = MutableStateFlow(false)

    override val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    override suspend fun trigger(action: DurationAction) {
        Log.d("Editor", "action: $action")

        when (action) {
            is DurationAction.OpenEditor -> {
                // Stores clone() results rather than the live list entries, so the snapshot kept
                // for Preview is separate from the clips edited afterwards.
                savedClips.put(draftAdapter.getClipsFlow().value.map { it.clone() })
                pendingDuration.put(DurationInfo(durationFlow.value))
            }

            is DurationAction.ConfirmChange -> {
                // Read before playRange, so play is called afterwards only if the player was
                // already playing when the change was confirmed.
                val wasPlaying = editorPlayer.isPlaying()

                draftAdapter.setPlaybackLocked(true)
                draftAdapter.setDuration(action.duration)

                // Plays the range from zero up to the newly set duration, starting at position
                // zero.
                editorPlayer.playRange(ZERO to draftAdapter.getDuration(), ZERO)
                if (wasPlaying) {
                    editorPlayer.play()
                }
            }

            is DurationAction.Preview -> {
                // take empties the slot, so Preview acts once per OpenEditor; a second Preview
                // returns here. If the duration is missing, the clips slot is left untouched.
                val pending = pendingDuration.take() ?: return
                val clips = savedClips.take() ?: return

                loadingState.value = true

                // The clip editor gets the saved assigned durations before the draft receives the
                // saved clips.
                clipEditor.setAssignedDurations(clips.map { it.formattedAssignedDuration })

                draftAdapter.updateClips(clips)
                draftAdapter.setDuration(pending.selectedDuration)

                editorPlayer.play()
                loadingState.value = false
            }

            is DurationAction.Change -> draftAdapter.setDuration(action.duration)

            is DurationAction.Fit -> {
                loadingState.value = true

                editorPlayer.pause()

                // Works on clones of the current clips with the current duration as target; the
                // result carries the reassigned list in its clips property.
                val clips = clipsAlgorithmManager.assignDurations(
                    clips = draftAdapter.getClipsFlow().value.map { it.clone() }.toMutableList(),
                    targetDuration = durationFlow.value
                )

                clipEditor.setAssignedDurations(clips.clips.map { it.formattedAssignedDuration })
                draftAdapter.updateClips(clips.clips)
                // Sets the same duration again after the clip update, then replays the whole range
                // from zero.
                draftAdapter.setDuration(durationFlow.value)

                editorPlayer.playRange(ZERO to draftAdapter.getDuration(), ZERO)
                editorPlayer.play()

                loadingState.value = false
            }

            else -> Unit
        }
    }

    data class DurationInfo(val selectedDuration: Duration)
}
