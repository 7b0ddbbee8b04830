/*
 * Keeps pending MV and karaoke-audio tracks and pushes the MV resource parameters built from them
 * into a VEEditor. Callers can first use isMvChanged or isKaraokeAudioChanged to compare a new
 * track with an old one. They then store tracks through setMvTrack and setKaraokeTrack, with a
 * force flag. updateEditor turns the pending tracks into one VEMVParams and calls either the
 * engine-recreating update or the plain update, then clears all pending state. The state lives in
 * a singleton object, so every caller shares it.
 */
package app.editor

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentMV
import com.bytedance.ies.nle.editor_jni.NLESegmentMVResolution
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackMV
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEMVParams
import com.ss.android.vesdk.VESize
import editor.nle.convert.TrackAudioChecker
import editor.nle.convert.longMicrosToMillis

object MvParamsDiffer {

    /**
     * Set by setMvTrack and read once by updateEditor; while null, updateEditor sends nothing to
     * the engine.
     */
    private var pendingMvTrack: NLETrackMV? = null
    /**
     * The engine is called only when this flag or karaokeNeedsRefresh is true and an MV track is
     * pending.
     */
    private var mvNeedsRefresh = false
    /**
     * When this is still null at updateEditor time, it is filled from the first track of the stage
     * model that TrackAudioChecker accepts.
     */
    private var pendingKaraokeTrack: NLETrack? = null
    private var karaokeNeedsRefresh = false
    fun hasNoKaraokeTrack(): Boolean = pendingKaraokeTrack == null
    /**
     * Both sides are built without volume, duration, karaoke or background-music data. So only the
     * MV path, the single-video flag, the resolution and the per-slot paths, types and sizes can
     * report a change.
     */
    fun isMvChanged(
        mvTrack: NLETrackMV,
        oldMvTrack: NLETrackMV
    ): Boolean = mvParamsChanged(buildMvParams(mvTrack), buildMvParams(oldMvTrack))

    /**
     * Compares the karaoke paths, converted durations and speeds slot by slot, in sorted slot
     * order.
     */
    fun isKaraokeAudioChanged(
        karaokeAudioTrack: NLETrack,
        oldKaraokeAudioTrack: NLETrack
    ): Boolean = karaokeAudioChanged(
        buildKaraokeAudioParams(karaokeAudioTrack),
        buildKaraokeAudioParams(oldKaraokeAudioTrack)
    )

    /**
     * Overwrites both the track and the flag, so a later call with force false cancels an earlier
     * forced karaoke refresh.
     */
    fun setKaraokeTrack(
        karaokeAudioTrack: NLETrack,
        force: Boolean
    ) {
        pendingKaraokeTrack = karaokeAudioTrack
        karaokeNeedsRefresh = force
    }

    fun setMvTrack(
        mvTrack: NLETrackMV,
        force: Boolean
    ) {
        pendingMvTrack = mvTrack
        mvNeedsRefresh = force
    }

    fun updateEditor(
        veEditor: VEEditor,
        currentStageModel: NLEModel
    ): Int {
        // A karaoke track found here still counts as present below and switches the update to the
        // engine-recreating call.
        if (hasNoKaraokeTrack()) {
            pendingKaraokeTrack = currentStageModel.tracks.firstOrNull { track ->
                TrackAudioChecker.isAllKaraokeAudio(track)
            }
        }
        // -207 signals that the engine was recreated, 1 a plain update or no change
        val result = when {
            // If a refresh is flagged but no MV track is pending, nothing reaches the engine and
            // the result is 1. For example, setKaraokeTrack(t, true) alone gives 1, and the reset
            // still discards t.
            mvNeedsRefresh || karaokeNeedsRefresh -> pendingMvTrack?.let { mvTrack ->
                    val mvParams =
                        buildMvUpdateParams(mvTrack, null, pendingKaraokeTrack)
                    // null is passed for the audio tracks, so the background-music fields are
                    // never filled on this path.
                    if (pendingKaraokeTrack != null) {
                        veEditor.updateMVResourcesRecreateEngine(mvParams)
                        -207
                    } else {
                        veEditor.updateMVResources(mvParams)
                        1
                    }
                } ?: 1
            else -> 1
        }
        // Runs on every path, so pending tracks and flags apply to exactly one updateEditor call.
        reset()
        return result
    }

    private fun reset() {
        pendingMvTrack = null
        mvNeedsRefresh = false
        pendingKaraokeTrack = null
        karaokeNeedsRefresh = false
    }

    /**
     * Returns empty params when the track has no MV or the MV has no resource file;
     * mvParamsChanged then reports a change because the path is null.
     */
    private fun buildMvParams(mvTrack: NLETrackMV): VEMVParams = VEMVParams().apply {
        val mv = mvTrack.mv ?: return@apply
        mvPath = mv.resourceFile ?: return@apply
        if (mvTrack.hasSingleVideo()) {
            isSingleVideo = mvTrack.singleVideo
        }
        if (mvTrack.hasMVResolution()) {
            // Any value other than 720P or 1080P falls back to 720P, so unknown resolutions
            // compare equal to 720P.
            resMV = when (mvTrack.mvResolution) {
                NLESegmentMVResolution.RES_720P.swigValue() -> VEMVParams.MVResolution.RES_720P
                NLESegmentMVResolution.RES_1080P.swigValue() -> VEMVParams.MVResolution.RES_1080P
                else -> VEMVParams.MVResolution.RES_720P
            }
        }
        // The slot order sets the array index order that mvParamsChanged compares position by
        // position.
        val slots = mvTrack.sortedSlots ?: return@apply
        resourcesFilePaths = slots.map { slot ->
            NLESegmentMV.dynamicCast(slot.mainSegment).sourceFile.resourceFile
        }.toTypedArray()
        resourcesTypes = slots.map { slot ->
            NLESegmentMV.dynamicCast(slot.mainSegment).sourceFileType
        }.toTypedArray()
        imgSizes = slots.map { slot ->
            NLESegmentMV.dynamicCast(slot.mainSegment).let { mv ->
                VESize(mv.width.toInt(), mv.height.toInt())
            }
        }
    }

    /**
     * With zero slots the karaoke arrays stay unset, which the comparison treats like empty
     * arrays.
     */
    private fun buildKaraokeAudioParams(karaokeAudioTrack: NLETrack): VEMVParams = VEMVParams().apply {
        val slots = karaokeAudioTrack.sortedSlots
        val count = slots.size
        if (count > 0) {
            val paths = Array(count) { "" }
            val durations = IntArray(count)
            val speeds = FloatArray(count) { 1f }
            // A slot whose main segment is not audio keeps an empty path and a zero duration, but
            // its speed is still recorded.
            slots.forEachIndexed { index, slot ->
                NLESegmentAudio.dynamicCast(slot.mainSegment)?.let { audioSeg ->
                    paths[index] = audioSeg.avFile?.resourceFile ?: ""
                    durations[index] = (audioSeg.avFile?.duration ?: 0L).longMicrosToMillis().toInt()
                }
                speeds[index] = slot.speed
            }
            karaokeAudioPaths = paths
            karaokeAudioDurations = durations
            karaokeAudioSpeeds = speeds
        }
    }

    /**
     * Builds the full update payload. Unlike buildMvParams it also sets the volume, the total
     * duration, the karaoke arrays and, when audioTracks is given, the background-music fields.
     */
    fun buildMvUpdateParams(
        mvTrack: NLETrackMV,
        audioTracks: List<NLETrack>?,
        karaokeAudioTrack: NLETrack?
    ): VEMVParams = VEMVParams().apply {
        val mv = mvTrack.mv ?: return@apply
        mvPath = mv.resourceFile ?: return@apply
        if (mvTrack.hasSingleVideo()) {
            isSingleVideo = mvTrack.singleVideo
        }
        if (mvTrack.hasMVResolution()) {
            resMV = when (mvTrack.mvResolution) {
                NLESegmentMVResolution.RES_720P.swigValue() -> VEMVParams.MVResolution.RES_720P
                NLESegmentMVResolution.RES_1080P.swigValue() -> VEMVParams.MVResolution.RES_1080P
                else -> VEMVParams.MVResolution.RES_720P
            }
        }
        val slots = mvTrack.sortedSlots ?: return@apply
        // Reads the first slot, so it assumes that sortedSlots is non-empty whenever it is
        // non-null.
        originalVolume = NLESegmentMV.dynamicCast(slots[0].mainSegment).volume
        // The total MV length is the sum of each slot's duration after conversion.
        mvDuration =
            slots.map { segment -> segment.duration.longMicrosToMillis() }.sum().toLong()
        resourcesFilePaths = slots.map { slot ->
            NLESegmentMV.dynamicCast(slot.mainSegment).sourceFile.resourceFile
        }.toTypedArray()
        resourcesTypes = slots.map { slot ->
            NLESegmentMV.dynamicCast(slot.mainSegment).sourceFileType
        }.toTypedArray()
        imgSizes = slots.map { slot ->
            NLESegmentMV.dynamicCast(slot.mainSegment).let {
                VESize(it.width.toInt(), it.height.toInt())
            }
        }
        if (karaokeAudioTrack != null) {
            val karaokeSlots = karaokeAudioTrack.sortedSlots
            val count = karaokeSlots.size
            val paths = Array(count) { "" }
            val durations = IntArray(count)
            val speeds = FloatArray(count) { 1f }
            // Here the speed is set only for segments that cast to audio; other slots keep the
            // default 1f, unlike in buildKaraokeAudioParams.
            karaokeSlots.forEachIndexed { index, slot ->
                NLESegmentAudio.dynamicCast(slot.mainSegment)?.let { audioSeg ->
                    paths[index] = audioSeg.avFile.resourceFile ?: ""
                    durations[index] = audioSeg.avFile.duration.longMicrosToMillis().toInt()
                    speeds[index] = slot.speed
                }
            }
            if (count > 0) {
                karaokeAudioPaths = paths
                karaokeAudioDurations = durations
                karaokeAudioSpeeds = speeds
            }
        }
        // For each track, uses the first slot whose resource type is MUSIC_MV_AUDIO and skips
        // tracks without one. Each matching track overwrites the background-music fields, so the
        // last match wins.
        audioTracks?.forEach { track ->
            val audioSlot = track.sortedSlots?.firstOrNull { slot ->
                NLESegmentAudio.dynamicCast(slot.mainSegment)?.avFile?.resourceType ==
                    NLEResType.MUSIC_MV_AUDIO
            } ?: return@forEach
            NLESegmentAudio.dynamicCast(audioSlot.mainSegment).apply {
                bgmPath = avFile?.resourceFile ?: ""
                // The trim points come from the slot's start and end times on the timeline,
                // converted the same way as durations.
                bgmTrimIn = audioSlot.startTime.longMicrosToMillis().toInt()
                bgmTrimOut = audioSlot.endTime.longMicrosToMillis().toInt()
                backVolume = volume
            }
        }
    }

    private fun karaokeAudioChanged(
        mvParams: VEMVParams,
        oldMvParams: VEMVParams
    ): Boolean {
        val paths = mvParams.karaokeAudioPaths
        // A null array and an empty one both count as size 0. Because the sizes are equal before
        // any indexing, the old array is only indexed when it has as many entries. For example,
        // new paths ["a","b"] and old paths ["a","c"] pass the size check and return true at index
        // 1.
        if ((paths?.size ?: 0) != (oldMvParams.karaokeAudioPaths?.size ?: 0)) {
            return true
        }
        paths?.forEachIndexed { index, path ->
            if (path != oldMvParams.karaokeAudioPaths[index]) {
                return true
            }
        }
        val durations = mvParams.karaokeAudioDurations
        if ((durations?.size ?: 0) != (oldMvParams.karaokeAudioDurations?.size ?: 0)) {
            return true
        }
        durations?.forEachIndexed { index, duration ->
            if (duration != oldMvParams.karaokeAudioDurations[index]) {
                return true
            }
        }
        val speeds = mvParams.karaokeAudioSpeeds
        if ((speeds?.size ?: 0) != (oldMvParams.karaokeAudioSpeeds?.size ?: 0)) {
            return true
        }
        speeds?.forEachIndexed { index, speed ->
            if (speed != oldMvParams.karaokeAudioSpeeds[index]) {
                return true
            }
        }
        return false
    }

    private fun mvParamsChanged(
        mvParams: VEMVParams,
        oldMvParams: VEMVParams
    ): Boolean {
        // A null new path always reports a change, even when the old path is null too.
        if (mvParams.mvPath == null || mvParams.mvPath != oldMvParams.mvPath) {
            return true
        }
        if (mvParams.isSingleVideo != oldMvParams.isSingleVideo) {
            return true
        }
        if (mvParams.resMV != oldMvParams.resMV) {
            return true
        }
        val paths = mvParams.resourcesFilePaths
        if ((paths?.size ?: 0) != (oldMvParams.resourcesFilePaths?.size ?: 0)) {
            return true
        }
        paths?.forEachIndexed { index, path ->
            if (path != oldMvParams.resourcesFilePaths[index]) {
                return true
            }
        }
        val types = mvParams.resourcesTypes
        if ((types?.size ?: 0) != (oldMvParams.resourcesTypes?.size ?: 0)) {
            return true
        }
        types?.forEachIndexed { index, type ->
            if (type != oldMvParams.resourcesTypes[index]) {
                return true
            }
        }
        val sizes = mvParams.imgSizes
        if ((sizes?.size ?: 0) != (oldMvParams.imgSizes?.size ?: 0)) {
            return true
        }
        // Sizes are compared by width and height, not by object equality.
        sizes?.forEachIndexed { index, size ->
            val oldSize = oldMvParams.imgSizes[index]
            if (size.width != oldSize.width || size.height != oldSize.height) {
                return true
            }
        }
        return false
    }
}
