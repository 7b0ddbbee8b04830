/*
 * Keeps the editor's audio filters in step with the audio filters on timeline slots. onSlotChanged
 * is the entry point: it compares the old and new slot and then adds, deletes or replaces filters
 * through the editor. Each applied filter is keyed by a name built from the slot id and filter
 * name, and that key is stored with the editor's filter index so it can be deleted later.
 * Preprocess data returned by the editor is kept in a byte cache and passed back on later calls.
 * The editor must be set before any change is handled, because every editor call is skipped while
 * it is null. clear resets only this local state.
 */
package com.bytedance.ies.nlemediajava

import com.talnenor.ies.nlemediajava.constant.NodeChangeType
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.bytedance.ies.nlemediajava.TimeConverter

/**
 * Track and slot indices in the editor come from indexMapper, looked up by the slot's nleSlotId.
 */
internal class NLEAudioFilterHandler(private val indexMapper: FilterIndexMapper) {
    /**
     * Every call made through this reference is skipped while it is null, so nothing is applied
     * until a caller assigns it.
     */
    var editor: VEEditor? = null
    /**
     * Maps each filter name, such as "42-reverb" for slot id 42, to the index the editor returned,
     * so the filter can be deleted later.
     */
    private val filterIndices = HashMap<String, Int>()
    /**
     * Read with the resource path as the key; the preprocess listeners store data under the
     * filterType the editor reports.
     */
    private val filterCache = ByteCache()
    // 记录 action 类型的 filter 对应的 action
    private val filterActions = HashMap<String, String>()

    /**
     * The filter's own start and end are used when they are nonzero; otherwise the slot's bounds
     * are used, after conversion by TimeConverter.
     */
    private fun addAudioFilters(track: NLETrack, slot: NLETrackSlot) {
        val filter = slot.audioFilter ?: return
        val startTime = if (filter.startTime != 0L) {
            TimeConverter.toEditorTime(filter.startTime)
        } else {
            TimeConverter.toEditorTime(slot.startTime)
        }
        val endTime = if (filter.endTime != 0L) {
            TimeConverter.toEditorTime(filter.endTime)
        } else {
            TimeConverter.toEditorTime(slot.endTime)
        }
        val resourcePath = filter.segment.resource.resourceFile
        // for audio filter, check track main or not
        val firstSlot = track.sortedSlots?.firstOrNull() ?: return
        // A null or unknown track type is treated as video, giving 0; only AUDIO gives 1.
        val trackType = (track.trackType ?: NLETrackType.VIDEO).let {
            when (it) {
                NLETrackType.VIDEO -> 0
                NLETrackType.AUDIO -> 1
                else -> 0
            }
        }
        // On the main track, one filter covers the whole range and uses the editor index of the
        // first slot, while its name still comes from the slot passed in.
        if (track.mainTrack) {
            // 如果是主视频轨道，音频滤镜设置给第一个
            startAudioFilter(
                slot,
                trackType,
                resolveMappedIndex(trackType, firstSlot),
                resourcePath,
                startTime,
                endTime
            )
        } else {
            // 其他轨道需要计算出正确的filter调用时间范围
            for (trackSlot in track.sortedSlots) { //多片段
                val clipStartTime = TimeConverter.toEditorTime(trackSlot.startTime)
                val clipEndTime = TimeConverter.toEditorTime(trackSlot.endTime)
                // 取滤镜时间范围与片段时间范围的交集
                val realStartTime = startTime.coerceAtLeast(clipStartTime)
                // Example: a filter from 1000 to 5000 and a clip from 3000 to 8000 give 3000 to
                // 5000; a clip from 6000 to 8000 gives an empty range and is skipped.
                val realEndTime = endTime.coerceAtMost(clipEndTime)
                if (realEndTime - realStartTime > 0) { //需要加入滤镜
                    startAudioFilter(
                        trackSlot,
                        trackType,
                        resolveMappedIndex(trackType, trackSlot),
                        resourcePath,
                        realStartTime,
                        realEndTime
                    )
                }
            }
        }
    }

    /**
     * Does nothing if the slot has no audio filter segment. The editor call runs on the caller's
     * thread, so filterIndices and filterActions are written before this returns.
     */
    private fun startAudioFilter(slot: NLETrackSlot, trackType: Int, index: Int, path: String, start: Int, end: Int) {
        val filterName = buildFilterName(slot)
        if (filterName.isEmpty()) {
            return
        }
        run {
            var filterIndex: Number? = null
            val configData = filterCache[path]
            // A real range uses the ranged add call; if end is not after start, the filter is
            // enabled from start with no end.
            when (end > start) {
                true -> {
                    //有结束时间的，用addAudioCommonFilter
                    filterIndex = editor?.addAudioCommonFilter(
                        trackType,
                        index,
                        path,
                        configData,
                        start,
                        end,
                        object : VEListener.AudioCommonFilterListener {
                            override fun onPreprocess(filterType: String, status: Int, data: ByteArray) {
                                if (status == 0) {
                                    filterCache.put(filterType, data)
                                }
                            }
                        }
                    )
                    // An action is recorded only for an index above 0, but any non-null index is
                    // still stored in filterIndices below.
                    if ((filterIndex?.toInt() ?: 0) > 0) {
                        filterActions[filterName] = "action_range_apply"
                    }
                }

                false -> {
                    filterIndex = editor?.enableAudioCommonFilter(
                        trackType,
                        index,
                        path,
                        configData,
                        start,
                        object : VEListener.AudioCommonFilterListener {
                            override fun onPreprocess(filterType: String, status: Int, data: ByteArray) {
                                if (status == 0) {
                                    filterCache.put(filterType, data)
                                }
                            }
                        }
                    )
                    if ((filterIndex?.toInt() ?: 0) > 0) {
                        filterActions[filterName] = "action_range_start"
                    }
                }
            }
            // A null editor or a null result stores nothing, so a later delete finds no index for
            // this name.
            filterIndex ?: return@run
            filterIndices[filterName] = filterIndex.toInt()
            Logger.instance.debug(TAG, "addAudioCommonFilter::filterName=$filterName," +
                "filterIndex=${filterIndex.toInt()},segIn=$start,segOut=$end")
        }
    }


    private fun removeAudioFilter(slot: NLETrackSlot) {
        val name = buildFilterName(slot)
        if (name.isEmpty()) return
        // A filter that was never recorded, or whose add returned null, cannot be deleted here.
        val filterIndex = filterIndices[name] ?: return
        deleteAudioFilter(name, filterIndex)
        Logger.instance.debug(TAG, "deleteAudioFilter::filterName=$name," +
            "filterIndex=$filterIndex")
    }

    private fun deleteAudioFilter(name:String, filterIndex:Int): Boolean {
        // The frame is refreshed even when the delete fails or the editor is null.
        val res = editor?.deleteAudioFilters(intArrayOf(filterIndex) )
        editor?.refreshCurrentFrame()
        // The name stays mapped unless the editor returns exactly 0, so a failed delete can be
        // tried again later.
        if (res == null || res != 0) {
            return false
        }
        //删除成功，从列表中删除
        filterIndices.remove(name)
        return true
    }

    //比较新旧slot，判断节点变化类型
    private fun diffNodeChange(oriSlot: NLETrackSlot, newSlot: NLETrackSlot): NodeChangeInfo? {
        // When neither slot has an audio filter, null is returned and the caller does nothing.
        return if (oriSlot.audioFilter == null && newSlot.audioFilter != null) {
            NodeChangeInfo(NodeChangeType.CHANGE_TYPE_ADD, oriSlot, newSlot)
        } else if (oriSlot.audioFilter != null && newSlot.audioFilter != null) {
            NodeChangeInfo(NodeChangeType.CHANGE_TYPE_UPDATE, oriSlot, newSlot)
        } else if (oriSlot.audioFilter != null && newSlot.audioFilter == null){
            NodeChangeInfo(NodeChangeType.CHANGE_TYPE_DELETE, oriSlot, newSlot)
        } else {
            null
        }
    }

    private fun resolveMappedIndex(trackType: Int, slot: NLETrackSlot) = when (trackType) {
        // A slot that the mapper does not know falls back to index 0.
        0 -> indexMapper.getVideoTrackIndex(slot.nleSlotId) ?: 0
        1 -> indexMapper.getAudioTrackIndex(slot.nleSlotId) ?: 0
        else -> 0
    }

    /**
     * Returns an empty string when the slot has no audio filter or segment; callers treat an empty
     * name as nothing to do.
     */
    private fun buildFilterName(slot: NLETrackSlot): String {
        return slot.audioFilter?.segment?.let {
            "${slot.nleSlotId}-${it.filterName}"
        }.orEmpty()
    }

    /**
     * If the old slot is null or has no audio filter, the method returns without adding the new
     * filter.
     */
    private fun updateAudioFilter(track: NLETrack, slot: NLETrackSlot?, newSlot: NLETrackSlot) {
        val oldSlot = slot ?: return
        if (oldSlot.audioFilter == null) {
            return
        }
        //先删除
        val name = buildFilterName(oldSlot)
        if (name.isNotEmpty()) {
            val filterIndex = filterIndices[name]
            if (filterIndex != null) {
                // The old filter is deleted under the old slot's name before the new one is added,
                // so the new entry does not overlap it.
                val ret = deleteAudioFilter(name, filterIndex)
                Logger.instance.debug(TAG, "updateAudioCommonFilter::delete old filterName=$name," +
                    "filterIndex=$filterIndex，res=${ret}")
            }
        }
        //再更新

        addAudioFilters(track, newSlot)
    }

    fun onSlotChanged(oriSlot: NLETrackSlot?, newSlot: NLETrackSlot, newTrack: NLETrack){
        // A null original slot means the slot is new, so only the new slot's filter needs adding.
        if (oriSlot == null) {
            //新增，添加slot中的滤镜
            if (newSlot.audioFilter != null) {
                addAudioFilters(newTrack, newSlot)
            }
        } else {
            val nodeChange = diffNodeChange(oriSlot, newSlot) ?: return
            when (nodeChange.changeType) {
                NodeChangeType.CHANGE_TYPE_ADD ->{
                    addAudioFilters(newTrack, newSlot)
                }
                NodeChangeType.CHANGE_TYPE_DELETE -> {
                    removeAudioFilter(oriSlot)
                }
                NodeChangeType.CHANGE_TYPE_UPDATE -> {
                    updateAudioFilter(newTrack, oriSlot,newSlot)
                }
                else -> {}
            }
        }
    }

    /**
     * Only local maps and the cache are reset; no editor call is made, so filters already applied
     * remain in the editor.
     */
    fun clear() {
        //清理cache
        filterCache.clear()
        filterIndices.clear()
        filterActions.clear()
    }

    companion object {
        private const val TAG = "NLEAudioFilterHandler"
    }
}
