/*
 * A callback that receives a new clip list and sends analytics data. It then, in the view model
 * scope, sets the max duration to 18, enables playback, clears two button flags and posts events
 * based on clip editing.
 */
package com.ixdenex.android.app.ui.screen.camera

import tracking.ColorAnalytics
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent
import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.launch
import timeline.TimelineState

private class ClassicEditorViewModelTrigger126(
    private val viewModel: ClassicEditorViewModel
) : (List<Clip>) -> Unit {
    override fun invoke(newClips: List<Clip>) {
        // This runs synchronously, before any of the launched work.
        ColorAnalytics.track(
            viewModel.videoEditor
                .trackingData()
        )
        // The rest runs in a coroutine, so it may finish after invoke returns.
        viewModel.viewModelScope.launch {
            viewModel.setMaxDuration(18)
            viewModel.setCanPlay(true)
            viewModel.buttonStateFlow.value = viewModel.buttonStateFlow.value.copy(
                isFlag3 = false,
                isFlag4 = false
            )
            // newClips is only pushed as a snapshot in clip editing. Otherwise it is not recorded,
            // and just DefaultEvent is posted.
            if (!viewModel.isClipEditing) {
                viewModel.viewEventChannel.post(
                    ClassicEditorEvent
                        .DefaultEvent
                )
            } else {
                viewModel.editSnapshotManagerOf.push(
                    TimelineState.ClipsChanged(
                        newClips
                    )
                )
                viewModel.viewEventChannel.post(
                    ClassicEditorEvent
                        .ClipsUpdated,
                    ClassicEditorEvent
                        .ShowPreview
                )
            }
        }
    }
}
