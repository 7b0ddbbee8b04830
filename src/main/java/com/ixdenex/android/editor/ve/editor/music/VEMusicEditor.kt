/*
 * Edits the project's background music and volumes through the shared editor core: it adds,
 * replaces or removes the single music slot, and scales the main-track or music volume. Each
 * method changes the model and then commits through the editor. Adding or removing music also
 * seeks the player back to the start. Volumes arrive as percentages and are divided by 100, so 100
 * becomes 1.0.
 */
package com.ixdenex.android.editor.ve.editor.music

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.extension.commitEdit
import com.ixdenex.android.editor.ve.extension.toAudioSegment
import com.ixdenex.android.editor.ve.extension.toSegmentVideo
import app.time.toMicros
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.Duration

class VEMusicEditor(
    private val editorCore: EditorCoreApi,
    private val editorPlayer: EditorPlayer,
) {
    suspend fun addOrUpdateMusic(
        musicFilePath: String?,
        volume: Float = 100f,
        trimStartTime: Duration = Duration.ZERO,
        trimEndTime: Duration = Duration.ZERO,
        totalDuration: Duration = Duration.ZERO,
        slotStartTime: Duration = Duration.ZERO,
    ) = withContext(Dispatchers.Main) {
        // A null or blank path removes the music. If the track already has no slots, there is
        // nothing to remove, so the commit and seek are skipped.
        if (musicFilePath.isNullOrBlank()) {
            if (editorCore.mainMusicTrack.slots.isEmpty()) {
                return@withContext
            }
            editorCore.model.removeTrack(editorCore.mainMusicTrack)
            editorCore.mainMusicTrack.clearSlot()
        } else {
            editorCore.model.removeTrack(editorCore.mainMusicTrack)
            editorCore.mainMusicTrack.clearSlot()
            // The removal is committed before the track is rebuilt and re-added.
            editorCore.nleEditor.commitEdit()
            // The layer equals the current track count, at least 1.
            editorCore.mainMusicTrack.setLayer(editorCore.model.tracks.size.coerceAtLeast(1))
            val slot = NLETrackSlot()
            val segment: NLESegmentAudio = NLESegmentAudio()
            val resourceAudio = NLEResourceAV()
            resourceAudio.resourceType = NLEResType.AUDIO
            // The resource duration, trim bounds and slot start are stored in microseconds.
            resourceAudio.duration = totalDuration.toMicros()
            resourceAudio.setResourceFile(musicFilePath)
            segment.avFile = resourceAudio
            segment.setTimeClipStart(trimStartTime.toMicros())
            segment.setTimeClipEnd(trimEndTime.toMicros())
            segment.keepTone = true
            segment.setVolume(volume / 100f)
            slot.mainSegment = segment
            slot.startTime = slotStartTime.toMicros()

            editorCore.mainMusicTrack.addSlot(slot)
            editorCore.model.addTrack(editorCore.mainMusicTrack)
        }

        editorCore.nleEditor.commitEdit()
        editorPlayer.seekTo(Duration.ZERO, true)
    }

    suspend fun updateMainTrackVolume(
        volume: Float,
        mutedState: List<Pair<String, Boolean>>
    ) = withContext(Dispatchers.Default) {
        editorCore.mainTrack.setVolume(volume / 100F)
        editorCore.mainTrack.slots.forEach {
            // A slot with no entry in mutedState gets null here. Like a muted slot, its segment
            // volume is then left unchanged.
            val mutedInfo = mutedState.firstOrNull { slot -> slot.first == it.name }

            // Only set volume if it was not muted before
            if (mutedInfo?.second == false) {
                it.toSegmentVideo().setVolume(volume / 100F)
            }
        }
        editorCore.nleEditor.commitEdit()
    }

    suspend fun updateMusicVolume(volume: Float) = withContext(Dispatchers.Default) {
        // With no music slot, only the commit runs.
        val slot = editorCore.mainMusicTrack.slots.firstOrNull()?.toAudioSegment()
        slot?.setVolume(volume / 100F)
        editorCore.nleEditor.commitEdit()
    }
}
