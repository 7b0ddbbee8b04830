/*
 * Trims the draft's background music by moving the clip's start offset, and can undo back to a
 * clip saved on apply. Trim reads the current clip from the draft's music flow, and Apply stores
 * that clip in a slot for later. Undo takes the stored clip back from that slot, or clears the
 * track if there is none, and then resets the player. Each change goes to the music editor first
 * and then to the draft. All actions run on the IO dispatcher.
 */
package com.ixdenex.android.editor.domainEditor.music.trim

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.editor.domainEditor.ContentSlot
import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.music.VEMusicEditor
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import java.time.Duration
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import dispatchers.DispatcherProvider
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class DomainTrimMusic @Inject constructor(
  private val musicEditor: VEMusicEditor,
  private val draftAdapter: DraftAdapter,
  private val editorPlayer: EditorPlayer,
  private val dispatcher: DispatcherProvider,
  ) : TrimMusic {

  private val clipFlow = draftAdapter.getMusicFlow()

  private val pendingClip = ContentSlot<AudioClip>()

  override val clips: StateFlow<AudioClip?>
    get() = clipFlow

  private suspend fun addOrUpdateMusic(audioClip: AudioClip) {
    val startDuration = Duration.ofMillis(audioClip.startTime)
    val musicDuration = Duration.ofMillis(audioClip.music.duration)
    // The trim window is as long as the draft, so a clip starting at 2000 ms in a 15 s draft plays
    // 2 s to 17 s of the track.
    val endDuration = startDuration + draftAdapter.getDuration()

    musicEditor
      .addOrUpdateMusic(
        musicFilePath = audioClip.localDataUrl.localPreviewUrl,
        volume = draftAdapter.getVolumeFlow().value.music,
        trimStartTime = startDuration,
        totalDuration = musicDuration,
        trimEndTime = endDuration,
      )

    draftAdapter.setMusic(audioClip)
  }

  override suspend fun trigger(action: TrimAction) {
    withContext(dispatcher.io) {
      when (action) {
        is TrimAction.Trim -> {
          // With no music in the draft there is nothing to trim, so the action is dropped.
          val value = clipFlow.value ?: return@withContext
          value.copy(startTime = action.startTime.toMillis())
            .also { addOrUpdateMusic(it) }
        }
        is TrimAction.Undo -> {
          pendingClip.take()
            ?.also { addOrUpdateMusic(it) }
            ?: run {
              // No saved clip: clear the music track and the draft's clip
              musicEditor.addOrUpdateMusic(musicFilePath = null)
              draftAdapter.setMusic(null)
            }

          // Playback is reset whichever branch the undo took.
          editorPlayer.reset()
        }
        is TrimAction.Apply -> {
          // Saves the current clip, which may be null, as the target for a later Undo.
          pendingClip.put(clipFlow.value)
        }
      }
    }
  }
}
