/*
 * Maps NLE slot ids to VEEditor positions: video and audio track indexes, main-track clip order,
 * sticker indexes and sets of linked slots. It also caches the editor's filter indexes under
 * string keys, so a repeated add returns the stored index instead of adding a second filter.
 * buildFilterKey makes these keys from type, track index, filter type and param, with the track
 * part ending in "&", which lets removeFilterIndexes drop one track's filters by prefix. The
 * editor field must be set before addFilter or addOrUpdateFilter runs, or lateinit access throws.
 * clearAllIndexes empties every map and list at once.
 */
package com.bytedance.ies.nlemediajava

import android.util.SparseArray
import android.util.SparseIntArray
import com.ss.android.medialib.common.LogUtil
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEBaseFilterParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

class FilterIndexMapper : ExtendedFilterApi {
    private val logTag = "indexMapper"
    lateinit var editor: VEEditor
    /**
     * Slot ids in main-track order; a slot's position in this list is its clip index.
     */
    private val mainVideoClipIndexes: LinkedList<Int> = LinkedList()
    private val secondaryClipIndexes: LinkedList<Int> = LinkedList()
    private val stickerIndexMap: SparseIntArray = SparseIntArray()
    private val videoTrackIndexMap: SparseIntArray = SparseIntArray()
    private val audioTrackIndexMap: SparseIntArray = SparseIntArray()
    private val slotFilterMap: SparseArray<HashMap<String, Int>> = SparseArray()
    private val slotStickerMap: SparseArray<HashMap<String, Int>> = SparseArray()
    private val filterIndexMap: SparseIntArray = SparseIntArray()
    /**
     * Filter key to editor filter index. getFilterIndexMap and filterIndices hand out this same
     * map, so outside edits change which adds are reused.
     */
    private val filterIndexByKey: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
    private val slotLinkedSets : ConcurrentHashMap<Int, MutableSet<Int>> = ConcurrentHashMap()

    companion object {}

    /**
     * Transform and canvas params both collapse to a fresh VEVideoTransformFilterParam, so the two
     * kinds share one key suffix. Other params are keyed by their own filterType and filterName.
     */
    private fun buildParamKey(param: VEBaseFilterParam): String {

        var newParam:VEBaseFilterParam = param
        if(param is VEVideoTransformFilterParam ||param is VECanvasFilterParam){
            newParam = VEVideoTransformFilterParam()
        }
        return "key_${newParam.filterType}_${newParam.filterName}"
    }

    override fun addFilter(
        type: Int,
        filterType: String,
        trackIndex: Int,
        param: VEBaseFilterParam,
        startTime: Int,
        endTime: Int
    ): Int {
        // Only the editor call uses the clamped value. The key below uses the raw trackIndex, so
        // -1 and 0 give different keys.
        val safeTrackIndex = if (trackIndex < 0) 0 else trackIndex

        // 构建 key，基于类型、轨道、filterType 和 param
        val key = buildFilterKey(type, filterType, trackIndex, param)

        // 检查是否存在相同的滤镜，并尝试复用
        filterIndexByKey[key]?.let { existingIndex ->
            Logger.debug(logTag, "filterIndex: ${editor} return old index: $key = $existingIndex")

            // On reuse, the new param and times are not sent to the editor; addOrUpdateFilter is
            // the path that pushes a new param.
            return existingIndex
        }

        // 不存在相同的滤镜，添加新的滤镜；类型 1 对应轨道 1，类型 2 对应轨道 2，其余为 0
        val trackType = when (type) {
            1 -> 1
            2 -> 2
            else -> 0
        }


        val newIndex = editor.addTrackFilter(trackType, safeTrackIndex, param, startTime, endTime)
        // A negative result is not cached, so a later call with the same key tries the editor
        // again.
        if (newIndex >= 0) {
            Logger.debug(logTag, "filterIndex: ${editor} create new index: $key = $newIndex")
            // 记录新的滤镜

            filterIndexByKey[key] = newIndex
            LogUtil.d("filterIndex", "put filterIndex:$newIndex" + "filterType:${filterType}" + ",segmentId:")
        }

        return newIndex
    }

    fun addMainVideoClip(index: Int) {
        Logger.debug(logTag, "addMainVideoClipAtLast   ${index}")

        mainVideoClipIndexes.add(index)
    }

    fun insertMainVideoClip(index: Int, clipIndex: Int) {
        Logger.debug(logTag, "addMainVideoClipIndex ${index}  ${clipIndex}")
        // Inserts the value clipIndex at list position index; LinkedList throws if index is
        // greater than the size.
        mainVideoClipIndexes.add(index, clipIndex)
    }

    fun clearAllIndexes() {
        Logger.debug(logTag, "ClearAllIndex")
        mainVideoClipIndexes.clear()
        secondaryClipIndexes.clear()
        stickerIndexMap.clear()
        videoTrackIndexMap.clear()
        audioTrackIndexMap.clear()
        slotFilterMap.clear()
        slotStickerMap.clear()
        filterIndexMap.clear()
        filterIndexByKey.clear()
        slotLinkedSets.clear()
    }

    fun getMainTrackIndex(nleSlotId: Int): Int? {
        // Ignores the slot and never returns null.
        return 0 //固定返回 0
    }

    fun getAudioTrackIndex(nleSlotId: Int): Int? {
        return audioTrackIndexMap.get(nleSlotId, -1).let { if (it == -1) null else it }
    }

    fun getLinkedSet(nleSlotId: Int):  MutableSet<Int> {
        // A missing set is created and stored, so a caller's additions to the returned set
        // persist.
        return slotLinkedSets[nleSlotId] ?: let{
            val set = LinkedHashSet<Int>()
            slotLinkedSets[nleSlotId] = set
            set
        }
    }
    fun getFilterIndex(type: Int, filterType: String, trackIndex: Int, param: VEBaseFilterParam): Int? {
        return filterIndexByKey[buildFilterKey(type, filterType, trackIndex, param)]
    }

    fun getFilterIndexMap(): ConcurrentHashMap<String, Int> {
        return filterIndexByKey
    }

    fun getVideoClipIndex(nleSlotId: Int): Int? {
        // Only a slot mapped to track 0 is looked up in the main list. For example, with list [7,
        // 3, 9], slot 3 gets 1. A slot with no track mapping gets 0.
        if (getVideoTrackIndex(nleSlotId) == 0) {
            return mainVideoClipIndexes.indexOf(nleSlotId).let { if (it == -1) null else it }
        }else{
           return 0 //非主轨固定返回 0
        }
    }




    fun getVideoTrackIndex(nleSlotId: Int): Int? {
        // -1 is the absent sentinel, so a stored -1 also reads as null; the audio and sticker
        // getters behave the same way.
        return videoTrackIndexMap.get(nleSlotId, -1).let {
            Logger.debug(logTag, "getVideoTrackIndex ${nleSlotId}  $it")

            if (it == -1) null else it
        }
    }

    override fun getSlotIndex(nleSlotId: Int): Int? {
        return stickerIndexMap.get(nleSlotId, -1).let { if (it == -1) null else it }
    }


    /**
     * For example, type 1, track 2 and filter type "x" give "audio_filter_key2&x" followed by the
     * param suffix. A null param adds no suffix.
     */
    fun buildFilterKey(type: Int, filterType: String, trackIndex: Int, param: VEBaseFilterParam?): String {
        val typeStr = when (type) {
            1 -> "audio_filter_key"
            2 -> "sticker_filter_key"
            else -> "video_filter_key"
        }
        val keyStr = if (param != null) buildParamKey(param) else ""

        return typeStr + trackIndex + "&" + filterType + keyStr
    }

    fun removeSlotFromSets(nleSlotId: Int) {
        // Removes the slot from every linked set but keeps all map entries.
        slotLinkedSets.forEach {
            it.value.remove(nleSlotId)
        }
    }

    fun removeFilterIndexes(type: Int, trackIndex: Int) {
        // With an empty filter type and null param this is just the type and track plus "&". The
        // "&" keeps track 1 ("...key1&") from matching track 12 ("...key12&").
        val targetKey = buildFilterKey(type, "", trackIndex, null)

        // The iterator of a ConcurrentHashMap key set supports remove and tolerates concurrent
        // changes. Only cache entries go; the editor is not called.
        val it = filterIndexByKey.keys.iterator()
        while (it.hasNext()) {

            val itemKey = it.next()

            Logger.debug(logTag, "removeFilterIndex: $itemKey = ${filterIndexByKey[itemKey]}")

            if (itemKey.startsWith(targetKey)) {
                   it.remove()
            }
        }
    }
    fun removeFilterIndex(type: Int, filterType: String, trackIndex: Int,param: VEBaseFilterParam) {
        val key = buildFilterKey(type, filterType,trackIndex,param)

        Logger.debug(logTag, "removeFilterIndex: $key = ${filterIndexByKey[key]}")
              // Drops only the cached index; the editor is not told.
              filterIndexByKey.remove(key)

    }

    fun removeVideoClipIndex(index: Int) {
        Logger.debug(logTag, "removeVideoClipIndex $index")
        // Removes by list position, not by slot id, and throws when the position is out of range.
        mainVideoClipIndexes.removeAt(index)
    }

    fun setAudioTrackIndex(nleSlotId: Int, trackIndex: Int?) {
        if (trackIndex == null) {
            audioTrackIndexMap.delete(nleSlotId)
        } else {
            audioTrackIndexMap.put(nleSlotId, trackIndex)
        }
    }

    fun setLinkedSet(nleSlotId: Int, set: MutableSet<Int>?) {
        if (set == null) {
            // A null set empties the stored set in place and keeps its entry, so holders of that
            // set see it empty.
            slotLinkedSets[nleSlotId]?.clear()
        } else {
            slotLinkedSets[nleSlotId] = set
        }
    }

    fun setFilterIndex(nleSlotId: Int, filterIndex: Int?) {
        // A null index deletes the slot's entry.
        if (filterIndex == null) {
            filterIndexMap.delete(nleSlotId)
        } else {
            filterIndexMap.put(nleSlotId, filterIndex)
        }
    }

    fun setStickerIndex(nleSlotId: Int, stickerIndex: Int?) {
        if (stickerIndex == null) {
            stickerIndexMap.delete(nleSlotId)
        } else {
            stickerIndexMap.put(nleSlotId, stickerIndex)
        }
    }

    fun setVideoTrackIndex(nleSlotId: Int, trackIndex: Int?) {
        Logger.debug(logTag, "setVideoTrackIndex ${nleSlotId}  $trackIndex")
        if (trackIndex == null) {

            videoTrackIndexMap.delete(nleSlotId)
        } else {
            videoTrackIndexMap.put(nleSlotId, trackIndex)
        }
    }

    fun getStickerIndex(nleSlotId: Int): Int? = getSlotIndex(nleSlotId)

    fun getClipIndex(nleSlotId: Int): Int? = getVideoClipIndex(nleSlotId)

    fun getTrackIndex(nleSlotId: Int): Int? = getVideoTrackIndex(nleSlotId)

    /** An audio slot has a track of its own holding one clip, so its clip index is 0. */
    fun getAudioClipIndex(nleSlotId: Int): Int? = getAudioTrackIndex(nleSlotId)?.let { 0 }

    /** The live key -> filter index map. */
    fun filterIndices(): MutableMap<String, Int> = filterIndexByKey

    /**
     * clipIndex is a position in the main list.
     */
    fun onClipDeleted(clipIndex: Int) = removeVideoClipIndex(clipIndex)

    fun onTrackDeleted(type: Int, trackIndex: Int) = removeFilterIndexes(type, trackIndex)

    /** A null index drops the slot from the main track; otherwise the slot is placed at that clip position. */
    fun setClipIndex(nleSlotId: Int, clipIndex: Int?) {
        // Removes the slot id by value first, so it appears once. For example, [7, 3, 9] with
        // setClipIndex(3, 2) becomes [7, 9] and then [7, 9, 3].
        mainVideoClipIndexes.remove(nleSlotId)
        if (clipIndex != null) insertMainVideoClip(clipIndex, nleSlotId)
    }

    /** Adds the filter, or, when one is already kept under the same key, gives the editor the new param for it. */
    fun addOrUpdateFilter(type: Int, filterType: String, trackIndex: Int, param: VEBaseFilterParam): Int {
        // Builds the same key addFilter uses. On a hit only the param is updated; start and end
        // times stay as they were.
        val existing = filterIndexByKey[buildFilterKey(type, filterType, trackIndex, param)]
        if (existing != null) {
            editor.updateTrackFilterParam(existing, param)
            return existing
        }
        return addFilter(type, filterType, trackIndex, param)
    }

    fun addClipFilter(type: Int, filterType: String, trackIndex: Int, param: VEBaseFilterParam): Int =
        addFilter(type, filterType, trackIndex, param)
}
