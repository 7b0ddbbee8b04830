package com.ixdenex.android.editor.ve.editor.clip

import app.time.toMicros
import clipops.ClipSnapshot
import clipops.ClipTransform
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.extension.commitEdit
import com.ixdenex.android.editor.ve.extension.toSegmentVideo
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class VEClipEditor @Inject constructor(
    val editorCore: EditorCoreApi,
    private val editorPlayer: EditorPlayer,
    private val clipMapper: ClipTimelineMapper
) : ClipEditor {
    private val nleEditor: NLEEditor
        get() = editorCore.nleEditor

    private val nleModel: NLEModel
        get() = editorCore.nleEditor.model

    /**
     * Applies start time, clip start and clip end of each item in [durationList]
     * to the main track slot of the same index.
     */
    private fun updateSlotTimes(durationList: List<ClipSnapshot>) {
        durationList.forEachIndexed { index, clip ->
            editorCore.mainTrack.getSlotByIndex(index).also { slot ->
                val segment = slot.toSegmentVideo()
                // Each [ClipSnapshot] is converted to microseconds and applied to the slot at the
                // same index.
                slot.startTime = clip.timelineStart.toMicros()
                segment.timeClipStart = clip.trimmedStart.toMicros()
                segment.timeClipEnd = clip.trimmedEnd.toMicros()
            }
        }
    }

    /**
     * Removes the slot at [index] and re-applies the timings of [durationList].
     */
    override suspend fun adjustDurations(index: Int, durationList: List<ClipSnapshot>) {
        // The slot is removed before timings are applied, so [durationList] indexes the remaining
        // slots.
        val slot = editorCore.mainTrack.getSlotByIndex(index)
        editorCore.mainTrack.removeSlot(slot)
        updateSlotTimes(durationList)
        nleEditor.commitEdit()
    }

    /**
     * Appends [clips] to the main track, starting at [startTimeToAddClips].
     * If the main track had no slots before, it is re-added to the model.
     */
    override suspend fun addClips(clips: List<Clip>, startTimeToAddClips: Duration) {
        withContext(Dispatchers.IO) {
            val slots: List<NLETrackSlot?> = editorCore.mainTrack.slots
            val hasSlots = slots.isNotEmpty()
            val trackVolume = editorCore.mainTrack.volume

            var startTime = startTimeToAddClips
            for (clip in clips) {
                val pair = clipMapper.buildTrackSlot(startTime, clip, trackVolume)
                // buildTrackSlot returns the next free start time as first. Clips therefore follow
                // each other: a 2 s clip added at 0 s leaves the next one starting at 2 s.
                startTime = pair.first
                editorCore.mainTrack.addSlot(pair.second)
            }

            // hasSlots was read before the loop, so this runs only when the track started empty.
            // In that case the model's tracks are cleared and the main track is added back.
            if (!hasSlots) {
                nleModel.clearTrack()
                nleModel.addTrack(editorCore.mainTrack)
            }
            nleEditor.commitEdit()
        }
    }

    override suspend fun insertClip(index: Int, clip: Clip, startTimeToAddClip: Duration, durationList: List<ClipSnapshot>) {
        withContext(Dispatchers.IO) {
            val trackVolume = editorCore.mainTrack.volume
            val slot = clipMapper.buildTrackSlot(startTimeToAddClip, clip, trackVolume).second
            // The new slot is inserted first, so [durationList] must already include it at
            // [index].
            editorCore.mainTrack.addSlotAtIndex(slot, index)
            updateSlotTimes(durationList)
            nleEditor.commitEdit()
        }
    }

    override suspend fun replaceClips(clips: List<Clip>) {
        withContext(Dispatchers.IO) {
            var accumulatedDuration = Duration.ZERO
            val trackVolume = editorCore.mainTrack.volume

            // The old slots are cleared and committed before any new slot is added.
            editorCore.mainTrack.clearSlot()
            editorCore.nleEditor.commit()

            clips.forEach { clip ->
                val pair = clipMapper.buildTrackSlot(accumulatedDuration, clip, trackVolume)
                // Each clip starts where the previous one ended, beginning at zero.
                accumulatedDuration = pair.first
                editorCore.mainTrack.addSlot(pair.second)
            }
            editorCore.mainTrack.timeSort()
            nleEditor.commitEdit()
        }
    }

    /**
     * Set the volume of a clip at [index].
     * When [mute] is `true`, the [index] clip volume is set to 0.0.
     * When [mute] is `false`, the [index] clip volume is the value
     * of [NLETrack.getVolume].
     */
    override suspend fun setClipMuted(index: Int, mute: Boolean) {
        editorCore.mainTrack.getSlotByIndex(index)
            .toSegmentVideo()
            .setVolume(if (mute) 0F else editorCore.mainTrack.volume)
        nleEditor.commitEdit()
    }

    /**
     * Set the position and scale of a clip at [index] using [scaleParams].
     */
    override suspend fun setClipScale(index: Int, scaleParams: ClipTransform) {
        withContext(Dispatchers.IO) {
            editorCore.mainTrack.getSlotByIndex(index).apply {
                transformX = scaleParams.position.x
                transformY = scaleParams.position.y
                scale = scaleParams.scale
            }
            nleEditor.commitEdit()
        }
    }

    /**
     * Change the original position of a clip from [from]
     * index to [to] index.
     */
    override suspend fun moveClip(from: Int, to: Int, durationList: List<ClipSnapshot>) {
        withContext(Dispatchers.IO) {
            // Moving to the same index changes nothing: there is no commit and no seek.
            if (from == to) return@withContext
            val slot = editorCore.mainTrack.getSlotByIndex(from)
            slot.toSegmentVideo()

            val videoAnimLength = slot.videoAnims.size
            repeat(videoAnimLength) {
                editorPlayer.refreshCurrentFrame()
            }
            // The slot is removed first, so [to] counts positions in the list without it.
            editorCore.mainTrack.removeSlot(slot)
            editorCore.mainTrack.addSlotAtIndex(slot, to)
            // When the slot ends up last, its end transition is dropped.
            if (to == editorCore.mainTrack.slots.size - 1) {
                slot.setEndTransition(null)
            }
            editorCore.mainTrack.slots.lastOrNull()?.setEndTransition(null)
            updateSlotTimes(durationList)
            nleEditor.commitEdit()
            // Slot start times are in microseconds, so dividing by 1000 gives milliseconds. For
            // example, 2_500_000 µs seeks to 2500 ms. The seek uses the timing just written by
            // updateSlotTimes.
            val startDuration = Duration.ofMillis(editorCore.mainTrack.getSlotByIndex(to).startTime / 1000L)
            editorPlayer.seekTo(startDuration, true)
        }
    }

    /**
     * Update all clip transformations (scale, position). This mapping
     * is done accordingly to the [clips] item index, with
     * main track clip/slot of the same index. Nothing is changed when
     * the number of [clips] differs from the number of slots.
     */
    override suspend fun updateClipsTransformation(clips: List<Clip>) {
        withContext(Dispatchers.IO) {
            if (clips.size != editorCore.mainTrack.slots.size) return@withContext
            clips.forEachIndexed { index, clip ->
                val triple = clipMapper.getClipTransform(clip)
                val transformX = triple.first
                val transformY = triple.second
                val scale = triple.third

                editorCore.mainTrack.slots[index].apply {
                    this.transformX = transformX
                    this.transformY = transformY
                    this.scale = scale
                }
            }
            editorCore.mainTrack.timeSort()
            nleEditor.commitEdit()
        }
    }
    /**
     * Clip end times are adjusted accordingly to [assignedDurationList],
     * where the index maps to the main track slots index.
     */
    override suspend fun setAssignedDurations(assignedDurationList: List<Duration>) {
        withContext(Dispatchers.IO) {
            assignedDurationList.forEachIndexed { index, duration ->
                editorCore.mainTrack.getSlotByIndex(index)
                    .toSegmentVideo()
                    .apply {
                        // Values are in microseconds. A clip start of 1_000_000 with a 3 s
                        // duration ends at 4_000_000.
                        this.timeClipEnd = this.timeClipStart + duration.toMicros()
                    }
            }
            nleEditor.commitEdit()
        }
    }
}
