/*
 * Applies each EditClipAction to the editor view model by branching on the action's kind. Most
 * clip edits go through videoEditor, which returns the full updated clip list, and that list is
 * then published to editTimelineLiveData as ClipsChanged. Several branches share state on the view
 * model: clipSelection, the enabled flags in buttonStateFlow, canPlay and the max duration. Panel
 * and loading signals go to the view via viewEventChannel. Analytics are logged before the edit is
 * made.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.data.analytics.DebugAnalytics
import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent
import com.ixdenex.android.app.ui.screen.classicEditor.EditorState
import com.ixdenex.android.app.ui.screen.classicEditor.options.editClip.EditClipAction
import tracking.ColorAnalytics
import timeline.TimelineState

internal suspend fun ClassicEditorViewModel.handleClipAction(clipAction: EditClipAction) {
  when (clipAction) {
    is EditClipAction.SelectClip -> {
      // The list is read before the selection changes, and the same list is published again at the
      // end of this branch.
      val clips = clipsLiveData.value.orEmpty()
      val (index, clip) = clipAction.selection
      // If the clip is already selected with the same editing flag, the action is ignored, so
      // analytics, the playback stop and the events are not repeated.
      if (clipSelection.value?.clip?.id == clip.id &&
        clipSelection.value?.isEditing == clipAction.isEditing
      ) return
      DebugAnalytics.logClipSelected(clip)
      clipSelection.value = ClipSelectionState(clip, clipAction.isEditing)
      setSelectedClipIndex(index)
      // Playback is stopped before selectClipAt moves to the chosen index.
      stopPlayback()
      selectClipAt(index)
      viewEventChannel.emit(
        ClassicEditorEvent.Loading,
        ClassicEditorEvent.ClipSelected
      )
      editTimelineLiveData.value = TimelineState.ClipsChanged(clips)
    }

    is EditClipAction.ApplyChanges -> {
      // The edit is applied with setPostEvent as the callback, and this branch does not publish a
      // timeline state.
      videoEditor.applyClipChanges(clipAction.clips, setPostEvent)
    }

    is EditClipAction.AddClip -> {
      DebugAnalytics.logAddClip(clipAction.clip)
      ColorAnalytics.trackAddClip(clipAction.clip)
      ColorAnalytics.trackAddClipCompleted(clipAction.clip)
      // The returned list replaces the timeline state. RemoveClip, MuteClip, SplitClip, CutClip
      // and DuplicateClip follow the same pattern.
      val clips = videoEditor.addClip(clipAction.clip)
      editTimelineLiveData.value = TimelineState.ClipsChanged(clips)
    }

    is EditClipAction.RemoveClip -> {
      DebugAnalytics.logRemoveClip(clipAction.clip)
      ColorAnalytics.trackRemoveClip(clipAction.clip)
      val clips = videoEditor.removeClip(clipAction.clip)
      editTimelineLiveData.value = TimelineState.ClipsChanged(clips)
    }

    is EditClipAction.MuteClip -> {
      DebugAnalytics.logSetClipMuted(clipAction.clip, clipAction.muted)
      ColorAnalytics.trackSetClipMuted(clipAction.clip)
      val clips = videoEditor.setClipMuted(clipAction.clip, clipAction.muted)
      editTimelineLiveData.value = TimelineState.ClipsChanged(clips)
    }

    is EditClipAction.SplitClip -> {
      DebugAnalytics.logSplitClip(clipAction.clip)
      ColorAnalytics.trackSplitClip(clipAction.clip)
      val clips = videoEditor.splitClip(clipAction.clip)
      editTimelineLiveData.value = TimelineState.ClipsChanged(clips)
      // Apply stays disabled until a later UpdateClip finds a change in timing.
      buttonStateFlow.value = buttonStateFlow.value.copy(
        applyEnabled = false,
      )
    }

    is EditClipAction.Dismiss -> {
      canPlay = false
      viewEventChannel.emit(ClassicEditorEvent.ClosePanel)
    }

    is EditClipAction.UpdateClip -> {
      // The selection is replaced even when there is no ClipsChanged state to patch.
      clipSelection.value = ClipSelectionState(clipAction.clip)
      val state = editTimelineLiveData.value ?: return
      if (state is TimelineState.ClipsChanged) {
        val tempClips = state.clips.toMutableList()
        val clipIndex = tempClips.indexOfFirst { it.id == clipAction.clip.id }
        if (clipIndex >= 0) {
          // set returns the clip that was at this index, and apply is enabled only if the start
          // time or the assigned duration differs. For example, a start moved from 0 to 500
          // enables it, while a change that keeps both values disables it.
          val existingClip = tempClips.set(clipIndex, clipAction.clip)
          val canApplyChanges = existingClip.startTime != clipAction.clip.startTime ||
            existingClip.assignedDuration != clipAction.clip.assignedDuration
          buttonStateFlow.value = buttonStateFlow.value.copy(applyEnabled = canApplyChanges)
        }
        // The patched list is published even when no id matched, in which case it has the same
        // contents as before.
        editTimelineLiveData.value = state.copy(clips = tempClips)
      }
    }

    is EditClipAction.CutClip -> {
      DebugAnalytics.logCutClip(clipAction.clip)
      ColorAnalytics.trackCutClip(clipAction.clip)
      val clips = videoEditor.cutClip(clipAction.clip)
      editTimelineLiveData.value = TimelineState.ClipsChanged(clips)
      buttonStateFlow.value = buttonStateFlow.value.copy(
        applyEnabled = false,
      )
    }

    is EditClipAction.MoveClip -> {
      // The selected clip is captured before the move so it can be found at its new position.
      val selectedClip = clipSelection.value?.clip
      val clips = videoEditor.moveClip(clipAction.fromIndex, clipAction.toIndex)
      editTimelineLiveData.value = TimelineState.ClipsChanged(clips)
      // For example, moving the selected clip from index 0 to 2 finds it at 2, and the stored
      // index is reset to -1 before selectClipAt(2). With no selection, nothing is selected again.
      val index = clips.indexOfFirst { selectedClip?.id == it.id }
      if (index >= 0) {
        setSelectedClipIndex(-1)
        selectClipAt(index)
      }
    }

    is EditClipAction.Confirm -> {
      // During clip editing, OpenPanel is emitted and then ClosePanel.
      if (isClipEditing()) {
        viewEventChannel.emit(ClassicEditorEvent.OpenPanel, ClassicEditorEvent.ClosePanel)
      } else {
        stopPlayback()
        // When the editor is not idle and confirmEditorChanges returns true, the handler stops
        // here and skips the panel, duration and button updates below.
        if (editorState.value != EditorState.Idle && confirmEditorChanges()) return
        viewEventChannel.emit(ClassicEditorEvent.OpenPanel)
      }
      canPlay = false
      setMaxDuration(502)

      buttonStateFlow.value = buttonStateFlow.value.copy(
        confirmEnabled = true,
        editEnabled = true,
      )
    }

    is EditClipAction.StartEditing -> {
      canPlay = true
      setMaxDuration(18)
      buttonStateFlow.value = buttonStateFlow.value.copy(
        editEnabled = false,
        confirmEnabled = false,
      )
      // Playback pauses when no clip is being edited. Otherwise the Shown event is emitted.
      if (!isClipEditing()) {
        pausePlayback()
      } else {
        viewEventChannel.emit(ClassicEditorEvent.Shown)
      }
    }

    is EditClipAction.ApplyClips -> {
      viewEventChannel.emit(ClassicEditorEvent.Loading)
      DebugAnalytics.logApplyClips(clipAction.clips)
      // Music counts as selected when the music option holds a non-null selectedMusic. This flag
      // is passed to addClips together with setPostEventAndMuted.
      val isMusicSelected = musicOptionLiveData.value?.selectedMusic != null
      addClips(clipAction.clips, isMusicSelected, setPostEventAndMuted)
    }

    is EditClipAction.OpenEditor -> {
      canPlay = true
      buttonStateFlow.value = buttonStateFlow.value.copy(
        editEnabled = false,
        confirmEnabled = false,
      )
      DebugAnalytics.logClipEditOpened()
      setMaxDuration(18)

      // OpenEditor takes the same steps as StartEditing, with an extra analytics log.
      if (!isClipEditing()) {
        pausePlayback()
      } else {
        viewEventChannel.emit(ClassicEditorEvent.Shown)
      }
    }

    is EditClipAction.DuplicateClip -> {
      val clips = videoEditor.duplicateClip(clipAction.clip)
      editTimelineLiveData.value = TimelineState.ClipsChanged(clips)
    }

    is EditClipAction.ShowTips -> {
      viewEventChannel.postValue(ClassicEditorEvent.Reset)
    }

    is EditClipAction.FocusFirstClip -> {
      // Nothing happens if the list is null or empty. Otherwise the first clip is focused
      // immediately at index 0.
      clipsLiveData.value
        ?.getOrNull(0)
        ?.let { clip -> transitionEditorState(EditorState.FocusClip(0, clip, immediate = true)) }
    }
  }
}
