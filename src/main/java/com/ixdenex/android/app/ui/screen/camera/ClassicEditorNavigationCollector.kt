/*
 * Turns each editor navigation event into an edit snapshot. Reset clears the snapshot manager,
 * while the music, aspect ratio, duration, text and clip events each record a TimelineState built
 * from the model's current values. Any other event is ignored.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorNavigation
import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.flow.FlowCollector
import timeline.TimelineState

internal class ClassicEditorNavigationCollector(
    private val model: ClassicEditorViewModel,
) : FlowCollector<ClassicEditorNavigation> {

    override suspend fun emit(
        value: ClassicEditorNavigation,
    ) {
        // Each branch reads the model's values as they stand at the moment the event is emitted.
        when (value) {
            is ClassicEditorNavigation.Reset -> {
                // Reset clears the manager's history and records no new state.
                model.editSnapshotManager.reset()
            }
            is ClassicEditorNavigation.Music -> {
                // track edition
                val audioClip = model.musicOption.value?.audioClip?.copy()
                // A missing music option or audio clip records SetAudio with null.
                model.editSnapshotManager.applyChange(TimelineState.SetAudio(audioClip))
            }
            is ClassicEditorNavigation.AspectRatio -> {
                // track edition
                val aspectRatio = model.aspectRatioFlow.value.aspectRatio
                // A null clip list is recorded as an empty list, so the snapshot always has a
                // list.
                val clips = model.clips.value ?: emptyList()
                model.editSnapshotManager.applyChange(TimelineState.SetAspectRatio(aspectRatio, clips))
            }
            is ClassicEditorNavigation.Duration -> {
                // track edition
                val min = model.durationFlow.value.min()
                val max = model.durationFlow.value.max()
                // Duration snapshots also carry the clips, with null falling back to an empty
                // list.
                val clips = model.clips.value ?: emptyList()
                model.editSnapshotManager.applyChange(TimelineState.SetDuration(min, max, clips))
            }
            is ClassicEditorNavigation.Text -> {
                // track edition
                val textInfo = model.getCurrentTextInfo()
                model.editSnapshotManager.applyChange(TimelineState.SetText(textInfo))
            }
            is ClassicEditorNavigation.Clips -> {
                // track edition
                val clips = model.clips.value

                // Creating a copy of the list
                val listCloned: List<Clip> =
                    clips?.map { it.clone() }?.toMutableList()
                        ?: emptyList()
                // The snapshot gets a new list built from clone() on each clip rather than the
                // model's own list, and a null clip list records an empty list.
                model.editSnapshotManager.applyChange(
                    TimelineState.SetClips(listCloned)
                )
            }
            else -> {
                // do nothing
            }
        }
    }
}
