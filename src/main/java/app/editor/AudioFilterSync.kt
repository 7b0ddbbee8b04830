/*
 * Mirrors audio filter changes from NLE track models onto a VEEditor, so the engine's filters
 * follow each edit. syncTrackFilters splits the old and new track's filters by segment filter name
 * into DSP, loudness balance and volume groups. It diffs each group with TimelineDiffer and sends
 * each add, update or delete to a handler that adds, re-parameterises or deletes engine track
 * filters, keeping their indexes in the shared SlotFilterIndexCache. syncAudioCommonFilters does
 * the same for common audio filters, but keeps their indexes in this class's own maps keyed by
 * filter name, along with whether each filter was applied over a range or only started. veEditor
 * must be assigned before either sync runs, and reset clears only this class's own caches.
 */
package app.editor

import androidx.collection.ArrayMap
import app.editor.init.SlotFilterIndexCache
import editor.nle.model.NodeChange
import com.bytedance.ies.nle.editor_jni.NLEFilter
import com.bytedance.ies.nle.editor_jni.NLEFilterName
import com.bytedance.ies.nle.editor_jni.NLESegmentAudioLoudnessBalanceFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentAudioVolumeFilter
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.talnenor.ies.nlemediajava.constant.NodeChangeType
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.filterparam.VEAudioDspFilterParam
import com.ss.android.vesdk.filterparam.VEAudioLoudnessBalanceFilter
import com.ss.android.vesdk.filterparam.VEAudioVolumeFilterParam
import editor.nle.convert.NleLogger
import editor.nle.convert.TimelineDiffer
import editor.nle.convert.TrackAudioChecker
import editor.nle.convert.longMicrosToMillis

/**
 * The injected cache serves two jobs here: it turns slot uuids into engine track indexes, and it
 * remembers the engine filter indexes of track filters between syncs.
 */
internal class AudioFilterSync(
    private val indexMapper: SlotFilterIndexCache)
{
    /**
     * Must be assigned before any sync call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var veEditor: VEEditor

    /**
     * Engine index of each common audio filter, keyed by filter name. addAudioCommonFilter writes
     * it even when the engine returns a negative index, and deleteAudioCommonFilter removes it.
     * Because the key is the name, a filter added to several slots keeps only the index from its
     * last add.
     */
    private val filterIndexMap: ArrayMap<String, Int> = ArrayMap()

    /**
     * Preprocessed data for common filters, keyed by resource path. The engine's preprocess
     * callback fills it on success, and later adds of the same path pass it back.
     */
    private val audioCache = ByteArrayCache()

    /**
     * How each common filter was last applied, keyed by filter name: "action_range_apply" for a
     * filter added over a closed range, "action_range_start" for one only enabled from its start.
     * updateCommonFilters reads and removes the entry to choose how to undo it.
     */
    private val actionRangeMap: ArrayMap<String, String> = ArrayMap()


    /**
     * Applies updated common filters. The recorded action is removed before branching so a stale
     * one is never reused; a re-add below may write a fresh one.
     */
    private fun updateCommonFilters(track: NLETrack, changes: List<NodeChange>) {
        val newFilterList = changes.map { it.newNode }
        // A non-filter node makes the return below leave updateCommonFilters entirely, so later
        // changes are skipped. return@forEachIndexed, by contrast, only moves on to the next
        // change.
        newFilterList.forEachIndexed { index, it ->
            val newFilter = NLEFilter.dynamicCast(it) ?: return

            val actionRangeAction = actionRangeMap[newFilter.name]
            if (actionRangeAction != null) {
                actionRangeMap.remove(newFilter.name)
                var isHandled = false
                // Undo the range action recorded when the filter was added
                when (actionRangeAction) {
                    "action_range_start" -> {
                        // A start-only filter has no end yet, so the update just ends it at the
                        // new end time. For example, a filter enabled at 2000 whose end is now
                        // 5000 is disabled at 5000.
                        disableAudioCommonFilter(newFilter)
                        isHandled = true
                    }
                    else -> {
                        // A ranged filter is not moved in place: it is deleted by its stored index
                        // and added again from the same change with the new range. If no index is
                        // stored, isHandled stays false and the filter is disabled below instead.
                        val filterIndex = filterIndexMap[it.name]
                        if (filterIndex != null) {
                            deleteAudioCommonFilter(it.name, filterIndex)
                            addAudioCommonFilters(track, listOf(changes[index]))
                            isHandled = true
                        }
                    }
                }
                if (isHandled) {
                    return@forEachIndexed
                }
            }

            // Fallback when no action was recorded, or when a ranged filter had no stored index:
            // the filter is disabled at its new end time.
            disableAudioCommonFilter(newFilter)
        }
    }

    private fun updateLoudnessBalanceFilter(
            track: NLETrack,
            newTrackType: NLETrackType,
            newVETrackType: Int,
            change: NodeChange
    ) {
        // Adding also serves as updating, because applyLoudnessBalanceParam reuses the cached
        // index when one exists and only pushes the new parameters.
        addLoudnessBalanceFilter(track, newTrackType, newVETrackType, change)
    }

    private fun updateDspFilter(
            track: NLETrack,
            newTrackType: NLETrackType,
            newVETrackType: Int,
            change: NodeChange
    ) {
        // As with loudness balance, applyDspParam finds the cached filter and updates its
        // parameters rather than adding a second one.
        addDspFilter(track, newTrackType, newVETrackType, change)
    }

    private fun updateVolumeFilter(
            track: NLETrack,
            newTrackType: NLETrackType,
            newVETrackType: Int,
            change: NodeChange
    ) {
        // applyVolumeFilter reuses an existing filter, moving its time range and updating its
        // volume.
        addVolumeFilter(track, newTrackType, newVETrackType, change)
    }


    /**
     * Adds each common filter to the engine, placed by track kind. A non-filter node, or a track
     * without slots, returns from the whole method.
     */
    private fun addAudioCommonFilters(track: NLETrack, changes: List<NodeChange>) {
        val newFilterList = changes.map { it.newNode }
        newFilterList.forEach{
            val newFilter = NLEFilter.dynamicCast(it) ?: return
            val seqIn = longMicrosToMillis(newFilter.startTime)
            val seqOut = longMicrosToMillis(newFilter.endTime)
            val filePath = newFilter.segment.resource.resourceFile
            // find trackIndex
            val firstSlot = track.sortedSlots?.firstOrNull() ?: return
            val newTrackType = track.trackType
            // Any track type other than VIDEO is treated as audio here, whereas syncTrackFilters
            // returns early for other types.
            val newVETrackType = if (newTrackType == NLETrackType.VIDEO) 1 else 0

            // The main track gets one filter over the whole filter range, at the first slot's
            // track index.
            if (track.mainTrack) {
                val trackIndex = findTrackIndex(newVETrackType, firstSlot)
                addAudioCommonFilter(newFilter, newVETrackType, trackIndex, filePath, seqIn, seqOut)
            } else {
                for (slot in track.sortedSlots) {
                    val slotStart = longMicrosToMillis(slot.startTime)
                    var slotEnd = longMicrosToMillis(slot.endTime)
                    // A slot whose converted end is zero or less falls back to its measured end.
                    if (slotEnd <= 0) {
                        slotEnd = longMicrosToMillis(slot.measuredEndTime)
                    }

                    // Only the overlap of filter and slot is applied. Example: a filter 1000–5000
                    // with slots 0–3000 and 3000–8000 adds 1000–3000 and 3000–5000. A slot
                    // 6000–8000 gives 6000 to 5000, a negative span, and is skipped.
                    val intersectStart = seqIn.coerceAtLeast(slotStart)
                    val intersectEnd = seqOut.coerceAtMost(slotEnd)
                    if (intersectEnd - intersectStart > 0 ) {
                        val trackIndex = findTrackIndex(newVETrackType, slot)
                        addAudioCommonFilter(newFilter, newVETrackType, trackIndex, filePath, intersectStart, intersectEnd)
                    }
                }
            }
        }
    }

    /**
     * Builds a loudness balance parameter from the segment and applies it to the first slot's
     * engine track, or to every slot's track on other tracks. A segment that is not a loudness
     * balance filter returns with no change.
     */
    private fun addLoudnessBalanceFilter(
            track: NLETrack,
            newTrackType: NLETrackType,
            newVETrackType: Int,
            change: NodeChange
    ) {
        val nleFilter = NLEFilter.dynamicCast(change.newNode)
        val loudnessSegment = NLESegmentAudioLoudnessBalanceFilter.dynamicCast(nleFilter.segment) ?: return
        val filterParam = VEAudioLoudnessBalanceFilter().apply {
            avgLoudness = loudnessSegment.avgLoudness
            peakLoudness = loudnessSegment.peakLoudness
            targetLoudness = loudnessSegment.targetLoudness
        }

        // Main tracks, and tracks where TrackAudioChecker.isAllKaraokeAudio is true, get one
        // filter. Other tracks get one per slot, each with the same parameters and no time range.
        if (track.mainTrack || TrackAudioChecker.isAllKaraokeAudio(track)) {
            val firstSlot = track.sortedSlots?.firstOrNull() ?: return
            val trackIndex = findTrackIndex(newVETrackType, firstSlot)
            applyLoudnessBalanceParam(newTrackType, newVETrackType, trackIndex, filterParam, nleFilter)
        } else {
            for (slot in track.sortedSlots) {
                val trackIndex = findTrackIndex(newVETrackType, slot)
                applyLoudnessBalanceParam(newTrackType, newVETrackType, trackIndex, filterParam, nleFilter)
            }
        }
    }

    /**
     * Finds or creates the engine filter for this filter uuid on one engine track, then pushes the
     * parameters. Returns the result of updateTrackFilterParam, or -1 when no filter could be
     * added.
     */
    private fun applyLoudnessBalanceParam(
            newTrackType: NLETrackType,
            newVETrackType: Int,
            trackIndex: Int,
            balanceFilterParam: VEAudioLoudnessBalanceFilter,
            nleFilter: NLEFilter
    ): Int {
        // A missing cache entry becomes -1, so one check covers both a filter never added and a
        // stored negative index.
        var filterIndex = indexMapper.getAudioTrackFilterIndex(trackIndex, newTrackType, balanceFilterParam, nleFilter.uuid) ?: -1
        if (filterIndex < 0) {
            // Only a non-negative engine index is cached. A failed add leaves the cache unchanged,
            // so the next sync tries the add again.
            filterIndex = veEditor.addTrackFilter(newVETrackType, trackIndex, balanceFilterParam)
            if (filterIndex >= 0) {
                indexMapper.setAudioTrackFilterIndex(trackIndex, newTrackType, balanceFilterParam, nleFilter.uuid, filterIndex);
            }
        }
        // Parameters are pushed even right after an add, so a new filter and an existing one end
        // up in the same state.
        val ret = if (filterIndex >= 0) {
            veEditor.updateTrackFilterParam(filterIndex, balanceFilterParam)
        } else {
            -1
        }
        return ret
    }

    /**
     * Wraps the DSP resource path as the parameter's jsonDir. If the segment, its effect SDK
     * filter or the resource file is null, nothing is added.
     */
    private fun addDspFilter(
            track: NLETrack,
            newTrackType: NLETrackType,
            newVETrackType: Int,
            change: NodeChange
    ) {
        val nleFilter = NLEFilter.dynamicCast(change.newNode)
        val filterParam = nleFilter.segment?.effectSDKFilter?.resourceFile?.let { jsonDir ->
            VEAudioDspFilterParam().apply {
                this.jsonDir = jsonDir
            }
        } ?: return

        // Placement follows the loudness balance rule: one filter for main or all-karaoke tracks,
        // otherwise one per slot.
        if (track.mainTrack || TrackAudioChecker.isAllKaraokeAudio(track)) {
            val firstSlot = track.sortedSlots?.firstOrNull() ?: return
            val trackIndex = findTrackIndex(newVETrackType, firstSlot)
            applyDspParam(newTrackType, newVETrackType, trackIndex, filterParam, nleFilter)
        } else {
            for (slot in track.sortedSlots) {
                val trackIndex = findTrackIndex(newVETrackType, slot)
                applyDspParam(newTrackType, newVETrackType, trackIndex, filterParam, nleFilter)
            }
        }
    }

    /**
     * Same find-or-add-then-update sequence as applyLoudnessBalanceParam, keyed by the DSP
     * parameter and the filter uuid. A result of -1 means the engine gave no usable index.
     */
    private fun applyDspParam(
            newTrackType: NLETrackType,
            newVETrackType: Int,
            trackIndex: Int,
            dspFilterParam: VEAudioDspFilterParam,
            nleFilter: NLEFilter
    ): Int {
        var filterIndex = indexMapper.getAudioTrackFilterIndex(
            trackIndex, newTrackType, dspFilterParam, nleFilter.uuid
        ) ?: -1
        if (filterIndex < 0) {
            filterIndex = veEditor.addTrackFilter(newVETrackType, trackIndex, dspFilterParam)
            if (filterIndex >= 0) {
                indexMapper.setAudioTrackFilterIndex(
                    trackIndex, newTrackType, dspFilterParam, nleFilter.uuid, filterIndex
                )
            }
        }
        return if (filterIndex >= 0) {
            veEditor.updateTrackFilterParam(filterIndex, dspFilterParam)
        } else {
            -1
        }
    }

    /**
     * Diffs the new list against the old and routes each change to its handler. Changes are
     * handled one at a time, so the order from diffNodes is the order of the engine calls.
     */
    private fun syncLoudnessFilters(track: NLETrack,
                                    newTrackType: NLETrackType,
                                    newVETrackType: Int,
                                    oldFilters: ArrayList<NLEFilter>,
                                    newFilters: ArrayList<NLEFilter>) {
        // The new list is passed first; every group in this class uses the same argument order.
        val changes = TimelineDiffer.diffNodes(newFilters, oldFilters)
        for (change in changes) {
            when(change.type) {
                NodeChangeType.CHANGE_TYPE_ADD -> {
                    addLoudnessBalanceFilter(track, newTrackType, newVETrackType, change)
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
                    updateLoudnessBalanceFilter(track, newTrackType, newVETrackType, change)
                }
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    // The remove handler reads the filter uuid from change.newNode.
                    removeLoudnessBalance(track, newTrackType, newVETrackType, change)
                }
            }
        }
    }



    /**
     * DSP version of syncLoudnessFilters, with the same routing.
     */
    private fun syncDspFilters(track: NLETrack,
                               newTrackType: NLETrackType,
                               newVETrackType: Int,
                               oldFilters: ArrayList<NLEFilter>,
                               newFilters: ArrayList<NLEFilter>) {
        val changes = TimelineDiffer.diffNodes(newFilters, oldFilters)
        for (change in changes) {
            when(change.type) {
                NodeChangeType.CHANGE_TYPE_ADD -> {
                    addDspFilter(track, newTrackType, newVETrackType, change)
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
                    updateDspFilter(track, newTrackType, newVETrackType, change)
                }
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    removeDspFilter(track, newTrackType, newVETrackType, change)
                }
            }
        }
    }

    /**
     * Volume version of the same routing; here, updates move the filter's time range as well as
     * its volume.
     */
    private fun syncVolumeFilters(track: NLETrack,
                                  newTrackType: NLETrackType,
                                  newVETrackType: Int,
                                  oldFilters: ArrayList<NLEFilter>,
                                  newFilters: ArrayList<NLEFilter>
    ) {
        val changes = TimelineDiffer.diffNodes(newFilters, oldFilters)
        for (change in changes) {
            when (change.type) {
                NodeChangeType.CHANGE_TYPE_ADD -> {
                    addVolumeFilter(track, newTrackType, newVETrackType, change)
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
                    updateVolumeFilter(track, newTrackType, newVETrackType, change)
                }
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    removeVolumeFilter(track, newTrackType, newVETrackType, change)
                }

            }
        }
    }

    /**
     * Adds one common filter to an engine track. If seqOut is above seqIn, the filter is applied
     * over that closed range. Otherwise it is only enabled from seqIn and stays open until
     * updateCommonFilters disables it at a later end time.
     */
    private fun addAudioCommonFilter(filter: NLEFilter, trackType: Int, trackIndex: Int, path: String, seqIn: Int, seqOut: Int) {
        // Null when this path has no cached preprocess data; the engine receives it as is.
        val cache = audioCache.get(path)
        NleLogger.logDebug("NLEMediaJ", "add name:" + filter.name + " trackType:" + trackType + " trackIndex:" + trackIndex + " path:" + path + " seqIn:" + seqIn + " seqOut:" + seqOut + " cache:" + cache?.size)

        val filterIndex: Int
        if (seqOut > seqIn) {
            filterIndex = veEditor.addAudioCommonFilter(trackType, trackIndex, path, cache, seqIn, seqOut, object : VEListener.AudioCommonFilterListener{
                override fun onPreprocess(filterResPath: String?, successFlag: Int, data: ByteArray?) {
                    // Only a successful preprocess (flag 0) is cached, keyed by the path the
                    // engine reports.
                    if (successFlag == 0) {
                        audioCache.put(filterResPath, data)
                    }
                }
            })
            // Record how the filter was applied so an update can undo it
            if (filterIndex > 0) {
                // The action is recorded only when the returned index is above zero; a filter
                // without an entry is disabled on update.
                actionRangeMap[filter.name] = "action_range_apply"
            }
        } else {
            // Example: seqIn 2000 and seqOut 0 fail the range check above, so the filter is
            // enabled at 2000 with no end.
            filterIndex = veEditor.enableAudioCommonFilter(trackType, trackIndex, path, cache, seqIn, object : VEListener.AudioCommonFilterListener{
                override fun onPreprocess(filterResPath: String?, successFlag: Int, data: ByteArray?) {
                    if (successFlag == 0) {
                        audioCache.put(filterResPath, data)
                    }
                }
            })
            // Record how the filter was applied so an update can undo it
            if (filterIndex > 0) {
                actionRangeMap[filter.name] = "action_range_start"
            }
        }
        // Stores whatever the engine returned, including a negative index; a later delete passes
        // that value straight to deleteAudioFilters.
        filterIndexMap.put(filter.name, filterIndex)
    }

    /**
     * Unlike loudness and DSP filters, volume filters carry a time range. Main and all-karaoke
     * tracks get the full range on the first slot's track; other tracks get the overlap with each
     * slot, computed as in addAudioCommonFilters.
     */
    private fun addVolumeFilter(track: NLETrack, newTrackType: NLETrackType, newVETrackType: Int, change: NodeChange) {
        val newFilter = NLEFilter.dynamicCast(change.newNode)
        val seqIn = longMicrosToMillis(newFilter.startTime)
        val seqOut = longMicrosToMillis(newFilter.endTime)
        val volumeSegment = NLESegmentAudioVolumeFilter.dynamicCast(newFilter.segment) ?: return
        val volumeFilterParam = VEAudioVolumeFilterParam().apply {
            volume = volumeSegment.volume
        }

        if (track.mainTrack || TrackAudioChecker.isAllKaraokeAudio(track) ) {
            val firstSlot = track.sortedSlots?.firstOrNull() ?: return
            val trackIndex = findTrackIndex(newVETrackType, firstSlot)
            applyVolumeFilter(newTrackType, newVETrackType, trackIndex, volumeFilterParam, newFilter, seqIn, seqOut)
        } else {
            for (slot in track.sortedSlots) {
                val slotStart = longMicrosToMillis(slot.startTime)
                var slotEnd = longMicrosToMillis(slot.endTime)
                if (slotEnd <= 0) {
                    slotEnd = longMicrosToMillis(slot.measuredEndTime)
                }

                val intersectStart = seqIn.coerceAtLeast(slotStart)
                val intersectEnd = seqOut.coerceAtMost(slotEnd)

                // An overlap of zero or less adds nothing for that slot; for example, a filter
                // 1000–2000 against a slot 2000–4000.
                if (intersectEnd - intersectStart > 0 ) {
                    val trackIndex = findTrackIndex(newVETrackType, slot)
                    applyVolumeFilter(newTrackType, newVETrackType, trackIndex, volumeFilterParam, newFilter, intersectStart, intersectEnd)
                }
            }
        }
    }

    /**
     * Adds a ranged volume filter when none is cached for this uuid and track; otherwise moves the
     * cached one to the new range. Both paths then push the volume and return the update result,
     * or -1.
     */
    private fun applyVolumeFilter(
            newTrackType: NLETrackType,
            newVETrackType: Int,
            trackIndex: Int,
            volumeFilterParam: VEAudioVolumeFilterParam,
            nleFilter: NLEFilter,
            seqIn: Int,
            seqOut: Int
    ): Int {
        var filterIndex = indexMapper.getAudioTrackFilterIndex(trackIndex, newTrackType, volumeFilterParam, nleFilter.uuid) ?: -1
        if (filterIndex < 0) {
            filterIndex = veEditor.addTrackFilter(newVETrackType, trackIndex, volumeFilterParam, seqIn, seqOut)
            if (filterIndex >= 0) {
                indexMapper.setAudioTrackFilterIndex(trackIndex, newTrackType, volumeFilterParam, nleFilter.uuid, filterIndex);
            }
        } else {
            // The existing filter keeps its index; only its start and end change.
            veEditor.updateTrackFilterTime(filterIndex, seqIn, seqOut)
        }

        val ret = if (filterIndex >= 0) {
            veEditor.updateTrackFilterParam(filterIndex, volumeFilterParam)
        } else {
            -1
        }
        return ret
    }


    /**
     * Deletes each common filter by the index stored under its name; names with no stored index
     * are ignored. The name's actionRangeMap entry is left untouched.
     */
    private fun removeCommonFilters(changes: List<NodeChange>) {
        val filterList = changes.map { it.newNode }
        filterList.forEach {
            val filterIndex = filterIndexMap[it.name]
            if (filterIndex != null) {
                deleteAudioCommonFilter(it.name, filterIndex)
            }
        }
    }

    /**
     * Removes the loudness balance filters added for this filter uuid, walking the same tracks as
     * the add so that each per-slot filter is found.
     */
    private fun removeLoudnessBalance(track: NLETrack,
                                      newTrackType: NLETrackType,
                                      newVETrackType: Int,
                                      change: NodeChange) {
        val nleFilter = NLEFilter.dynamicCast(change.newNode)
        // A default-constructed parameter, of the same class as the one passed when adding, is
        // given to the cache as the key argument.
        val balanceFilter = VEAudioLoudnessBalanceFilter()
        if (track.mainTrack || TrackAudioChecker.isAllKaraokeAudio(track)) {
            val firstSlot = track.sortedSlots?.firstOrNull() ?: return
            val trackIndex = findTrackIndex(newVETrackType, firstSlot)
            deleteLoudnessBalanceFilter(newTrackType, newVETrackType, trackIndex, balanceFilter, nleFilter)
        } else {
            for (slot in track.sortedSlots) {
                val trackIndex = findTrackIndex(newVETrackType, slot)
                deleteLoudnessBalanceFilter(newTrackType, newVETrackType, trackIndex, balanceFilter, nleFilter)
            }
        }
    }

    /**
     * Deletes the cached engine filter and sets its cache entry to null, so a later add creates a
     * fresh one. Returns the engine's delete result, or 0 when nothing was cached.
     */
    private fun deleteLoudnessBalanceFilter(
            newTrackType: NLETrackType,
            newVETrackType: Int,
            trackIndex: Int,
            balanceFilterParam: VEAudioLoudnessBalanceFilter,
            nleFilter: NLEFilter
    ): Int {
        val filterIndex = indexMapper.getAudioTrackFilterIndex(trackIndex, newTrackType, balanceFilterParam, nleFilter.uuid) ?: -1
        return if (filterIndex >= 0) {
            val ret = veEditor.deleteFilters(intArrayOf(filterIndex))
            indexMapper.setAudioTrackFilterIndex(trackIndex, newTrackType, balanceFilterParam, nleFilter.uuid, null)
            ret
        } else {
            0
        }
    }

    /**
     * DSP version of removeLoudnessBalance, with a default VEAudioDspFilterParam as the key
     * argument.
     */
    private fun removeDspFilter(track: NLETrack, newTrackType: NLETrackType, newVETrackType: Int, change: NodeChange) {
        val nleFilter = NLEFilter.dynamicCast(change.newNode)
        val dspFilterParam = VEAudioDspFilterParam()

        if (track.mainTrack || TrackAudioChecker.isAllKaraokeAudio(track)) {
            val firstSlot = track.sortedSlots?.firstOrNull() ?: return
            val trackIndex = findTrackIndex(newVETrackType, firstSlot)
            deleteDspFilter(newTrackType, newVETrackType, trackIndex, dspFilterParam, nleFilter)
        } else {
            for (slot in track.sortedSlots) {
                val trackIndex = findTrackIndex(newVETrackType, slot)
                deleteDspFilter(newTrackType, newVETrackType, trackIndex, dspFilterParam, nleFilter)
            }
        }
    }

    /**
     * Same delete-and-clear sequence as deleteLoudnessBalanceFilter, for DSP filters.
     */
    private fun deleteDspFilter(
            newTrackType: NLETrackType,
            newVETrackType: Int,
            trackIndex: Int,
            dspFilterParam: VEAudioDspFilterParam,
            nleFilter: NLEFilter
    ): Int {
        val filterIndex = indexMapper.getAudioTrackFilterIndex(trackIndex, newTrackType, dspFilterParam, nleFilter.uuid) ?: -1
        return if (filterIndex >= 0) {
            val ret = veEditor.deleteFilters(intArrayOf(filterIndex))
            indexMapper.setAudioTrackFilterIndex(trackIndex, newTrackType, dspFilterParam, nleFilter.uuid, null)
            ret
        } else {
            0
        }
    }

    /**
     * Common filters are deleted through deleteAudioFilters, not the deleteFilters call used for
     * track filters; the name's stored index is then forgotten.
     */
    private fun deleteAudioCommonFilter(filterName: String, filterIndex: Int) {
        NleLogger.logDebug("NLEMediaJ", "deleteAudioFilter: " + filterName)
        val indexes = intArrayOf(filterIndex)
        veEditor.deleteAudioFilters(indexes)
        filterIndexMap.remove(filterName)
    }

    /**
     * Volume version of removeLoudnessBalance; placement uses the same main-track check as
     * addVolumeFilter.
     */
    private fun removeVolumeFilter(track: NLETrack,
                                   newTrackType: NLETrackType,
                                   newVETrackType: Int,
                                   change: NodeChange
    ) {
        val nleFilter = NLEFilter.dynamicCast(change.newNode)
        val volumeFilterParam = VEAudioVolumeFilterParam()
        if (track.mainTrack || TrackAudioChecker.isAllKaraokeAudio(track) ) {
            val firstSlot = track.sortedSlots?.firstOrNull() ?: return
            val trackIndex = findTrackIndex(newVETrackType, firstSlot)
            deleteVolumeFilter(newTrackType, newVETrackType, trackIndex, volumeFilterParam, nleFilter)
        } else {
            for (slot in track.sortedSlots) {
                val trackIndex = findTrackIndex(newVETrackType, slot)
                deleteVolumeFilter(newTrackType, newVETrackType, trackIndex, volumeFilterParam, nleFilter)
            }
        }
    }

    /**
     * Same delete-and-clear sequence for volume filters; 0 means no filter was cached for this
     * track and uuid.
     */
    private fun deleteVolumeFilter(
            newTrackType: NLETrackType,
            newVETrackType: Int,
            trackIndex: Int,
            volumeFilterParam: VEAudioVolumeFilterParam,
            nleFilter: NLEFilter
            ): Int {
        val filterIndex = indexMapper.getAudioTrackFilterIndex(trackIndex, newTrackType, volumeFilterParam, nleFilter.uuid) ?: -1
        return if (filterIndex >= 0) {
            val ret = veEditor.deleteFilters(IntArray(1) { filterIndex })
            indexMapper.setAudioTrackFilterIndex(trackIndex, newTrackType, volumeFilterParam, nleFilter.uuid, null)
            ret
        } else {
            0
        }
    }


    /**
     * Ends a common filter at the filter's current end time; filters with no stored index are
     * skipped.
     */
    private fun disableAudioCommonFilter(filter: NLEFilter) {
        val seqOut = longMicrosToMillis(filter.endTime)
        NleLogger.logDebug("NLEMediaJ", "disable name:" + filter.name + "  seqOut:" + seqOut)
        val filterIndex = filterIndexMap[filter.name]
        if (filterIndex != null) {
            veEditor.disableAudioEffect(filterIndex, seqOut)
        }
    }

    // trackType 0 is an audio track, 1 a video track
    private fun findTrackIndex(trackType: Int, slot: NLETrackSlot):Int {
        // An audio track resolves through the cache's track index and a video track through its
        // slot index. Any other type, or a missing entry, yields -1, which callers pass on to the
        // engine as is.
        return when(trackType) {
            0 -> indexMapper.getTrackIndex(slot.uuid)
            1 -> indexMapper.getSlotIndex(slot.uuid)
            else -> null
        } ?: -1
    }

    /**
     * Entry point for track filters. The old track may be null, in which case all old lists stay
     * empty. A new track that is neither AUDIO nor VIDEO returns with no change.
     */
    fun syncTrackFilters(track: NLETrack?, newTrack: NLETrack) {
        val newTrackType = newTrack.trackType ?: return
        val newVETrackType = when(newTrackType) {
            NLETrackType.AUDIO -> 0
            NLETrackType.VIDEO -> 1
            else -> return
        }
        val oldDspFilters = ArrayList<NLEFilter>()
        val newDspFilters = ArrayList<NLEFilter>()
        val dspFilterName = NLEFilterName.getAUDIO_DSP_FILTER()
        val oldLoudnessFilters = ArrayList<NLEFilter>()
        val newLoudnessFilters = ArrayList<NLEFilter>()
        val loudnessFilterName = NLEFilterName.getAUDIO_LOUDNESS_BALANCE_FILTER()
        val oldVolumeFilters = ArrayList<NLEFilter>()
        val newVolumeFilters = ArrayList<NLEFilter>()
        val volumeFilterName = NLEFilterName.getAUDIO_VOLUME_FILTER()
        // Filters are grouped by segment filter name; filters with any other name are skipped
        // here.
        if (track != null) {
            track.filters?.forEach { filter ->
                when (filter?.segment?.filterName) {
                    dspFilterName -> oldDspFilters += filter
                    loudnessFilterName -> oldLoudnessFilters += filter
                    volumeFilterName -> oldVolumeFilters += filter
                }
            }
        }
        newTrack.filters.forEach { filter ->
            when (filter?.segment?.filterName) {
                dspFilterName -> newDspFilters += filter
                loudnessFilterName -> newLoudnessFilters += filter
                volumeFilterName -> newVolumeFilters += filter
            }
        }

        // A group is diffed only when either side has filters. Groups run in a fixed order: DSP,
        // then loudness balance, then volume.
        if (oldDspFilters.size > 0 || newDspFilters.size > 0) {
            syncDspFilters(newTrack, newTrackType, newVETrackType, oldDspFilters, newDspFilters)
        }

        if (oldLoudnessFilters.size > 0 || newLoudnessFilters.size > 0) {
            syncLoudnessFilters(newTrack, newTrackType, newVETrackType, oldLoudnessFilters, newLoudnessFilters)
        }

        if (oldVolumeFilters.size > 0 || newVolumeFilters.size > 0) {
            syncVolumeFilters(newTrack, newTrackType, newVETrackType, oldVolumeFilters, newVolumeFilters)
        }
    }

    /**
     * Diffs common filters the same way as track filters. updateCommonFilters looks up each change
     * by its node's position in the list it receives, so each call gets a one-element list.
     */
    fun syncAudioCommonFilters(track: NLETrack?, newTrack: NLETrack) {
        val oldAudioCommonFilters = ArrayList<NLEFilter>()
        val newAudioCommonFilters = ArrayList<NLEFilter>()

        // A null old track leaves the old list empty.
        track?.filters?.forEach { filter ->
            val segment = filter.segment
            if (segment.filterName == NLEFilterName.getAUDIO_COMMON_FILTER()) {
                oldAudioCommonFilters.add(filter)
            }
        }

        newTrack.filters.forEach { filter ->
            val segment = filter.segment
            if (segment.filterName == NLEFilterName.getAUDIO_COMMON_FILTER()) {
                newAudioCommonFilters.add(filter)
            }
        }

        val changes = TimelineDiffer.diffNodes(newAudioCommonFilters, oldAudioCommonFilters)
        // Each change passes only itself on to its handler.
        for (change in changes) {
            when(change.type) {
                NodeChangeType.CHANGE_TYPE_ADD -> {
                    addAudioCommonFilters(newTrack, listOf(change))
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
                    updateCommonFilters(newTrack, listOf(change))
                }
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    removeCommonFilters(listOf(change))
                }
            }
        }
    }

    /**
     * Clears the common-filter data cache, stored indexes and action records. Indexes held in the
     * injected SlotFilterIndexCache are kept, and no engine filters are deleted.
     */
    fun reset() {
        audioCache.clear()
        filterIndexMap.clear()
        actionRangeMap.clear()
    }

    companion object
}
