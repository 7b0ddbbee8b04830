/*
 * Handles each music action by updating the music option state, recording a MusicChanged snapshot
 * in the edit history and posting a view event. Select, Start, Preview and Confirm set the
 * action's track, while Remove clears it to null. Remove and Start also call
 * startEditorPlaybackAsync(true), and Preview and Confirm apply the track metadata first. Cancel
 * and Reset change no state and record no snapshot.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.MusicAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.music.MusicOptionState
import timeline.TimelineState

internal suspend fun ClassicEditorViewModel.triggerMusicAction(musicAction: MusicAction) {
    when (musicAction) {
        is MusicAction.Select -> {
            // A new MusicOptionState is built rather than copied from the current value.
            musicFlow.value = MusicOptionState(
                selectedMusic = musicAction.music
            )
            editSnapshotManagerOf.push(
                TimelineState.MusicChanged(
                    musicAction.music
                )
            )
        }
        is MusicAction.Remove -> {
            musicFlow.value = MusicOptionState(
                selectedMusic = null
            )
            // Playback restarts after the state is cleared, and the removal is then recorded as a
            // null track.
            startEditorPlaybackAsync(true)
            editSnapshotManagerOf.push(
                TimelineState.MusicChanged(
                    null
                )
            )
        }
        is MusicAction.Start -> {
            musicFlow.value = MusicOptionState(
                selectedMusic = musicAction.music
            )
            startEditorPlaybackAsync(true)
            editSnapshotManagerOf.push(
                TimelineState.MusicChanged(
                    musicAction.music
                )
            )
        }
        is MusicAction.Preview -> {
            // Metadata is applied before the state and the snapshot are changed.
            updateMetadata(musicAction.trackMetadata)
            musicFlow.value = MusicOptionState(selectedMusic = musicAction.music)
            editSnapshotManagerOf.push(
                TimelineState.MusicChanged(
                    musicAction.music
                )
            )
        }
        is MusicAction.Confirm -> {
            updateMetadata(musicAction.trackMetadata)
            musicFlow.value = MusicOptionState(selectedMusic = musicAction.music)
            editSnapshotManagerOf.push(
                TimelineState.MusicChanged(
                    musicAction.music
                )
            )
        }
        // Cancel and Reset send only their own event, without the default one
        is MusicAction.Cancel -> {
            viewEventChannel.post(
                ClassicEditorEvent.CloseMusic
            )
            return
        }
        is MusicAction.Reset -> {
            viewEventChannel.post(
                ClassicEditorEvent.ResetMusic
            )
            return
        }
    }
    // Only the five branches that do not return reach this point, so each of them ends by posting
    // DefaultEvent.
    viewEventChannel.post(
        ClassicEditorEvent.DefaultEvent
    )
}
