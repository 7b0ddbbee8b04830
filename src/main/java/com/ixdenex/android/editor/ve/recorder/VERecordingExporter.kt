/*
 * Turns the clips held by the clips manager into one video file. The timeline mapper turns them
 * into slots on a single main video track. That track replaces all tracks of a fresh editor model
 * with canvas ratio 1, and the model is handed to a player rooted in the shooting folder's
 * workspace. The player then compiles to the folder's output video with fixed settings, passing
 * progress through.
 */
package com.ixdenex.android.editor.ve.recorder

import clips.VideoClipsManager
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nlemedia.NLEENCODE_STANDARD
import com.bytedance.ies.nlemediajava.NLEPlayer
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.api.file.shooting.ShootingFolder
import com.ixdenex.android.editor.ve.editor.clip.ClipTimelineMapper
import com.ixdenex.android.editor.ve.extension.compile
import java.time.Duration
import com.bytedance.ies.nlemedia.OutputParam

class VERecordingExporter(
    private val clipsManager: VideoClipsManager,
    private val clipMapper: ClipTimelineMapper,
) {
    private fun buildTrack(clips: List<Clip>): NLETrack {
        return NLETrack().apply {
            extraTrackType = NLETrackType.VIDEO
            isMainTrack = true

            // Slots are laid out from time zero, and only the slot list in the mapper's pair is
            // used.
            val currentSlotStartTime = Duration.ofSeconds(0)
            clipMapper.buildTrackSlots(currentSlotStartTime, clips, 1f)
                .second
                .forEach { addSlot(it) }
        }
    }

    private fun NLEEditor.commitTrack(track: NLETrack) {
        model.apply {
            // Clearing first leaves this track as the model's only track before commit and done
            // are called.
            clearTrack()
            addTrack(track)
            setCanvasRatio(1f)
        }
        commit()
        done()
    }

    suspend fun export(
        shootingFolder: ShootingFolder,
        progressPercentage: (Int) -> Unit,
    ): String {
        val editor = NLEEditor().apply { commitTrack(buildTrack(clipsManager.clips())) }
        val player = NLEPlayer(shootingFolder.workspace().path).apply {
            model = editor.model
        }

        return player.compile(
            shootingFolder.outputVideo().absolutePath,
            defaultExportSettings,
            progressPercentage,
        )
    }

    companion object {
        /**
         * Output is 720 by 1280 at 25 fps with AAC audio, matching the recorder's screenshot size.
         */
        private val defaultExportSettings = OutputParam(
            fps = 25L,
            height = 1280L,
            width = 720L,
            vBitRate = 4,
            audioEncodeStandard = NLEENCODE_STANDARD.ENCODE_STANDARD_AAC,
        )
    }
}
