/*
 * Keeps in-memory maps from editing-model identifiers (slot UUIDs, track indices, track types,
 * type ints) to engine-side indices for stickers, tracks, slots, effects and filters. Later
 * updates can then find where something was inserted. Setters store the value, or remove the entry
 * when given null. Nested filter maps drop an inner map once it becomes empty. Track- and
 * slot-keyed filter setters first resolve the index saved by setTrackIndex or setSlotIndex and
 * silently do nothing without it, so those must be set first. clearAll resets every map and list.
 */
package app.editor.init

import android.util.SparseArray
import androidx.collection.ArrayMap
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.android.vesdk.filterparam.VEBaseFilterParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam
import java.util.LinkedList

/**
 * 滤镜插入位置索引缓存。
 */
class SlotFilterIndexCache : SlotIndexLookup {

    // 有序 slot 列表（追加顺序）
    private val slotUUIDs = LinkedList<String>()
    private val pendingSlots = LinkedList<String>()

    /**
     * These three maps are keyed by slot UUID and hold the sticker, track and slot indices.
     */
    private val stickerIndexes = ArrayMap<String, Int>()
    private val trackIndexes = ArrayMap<String, Int>()
    private val slotIndexes = ArrayMap<String, Int>()

    // 轨道滤镜索引：trackIndex → (filterKey → index)
    private val trackFilterIndexes = SparseArray<HashMap<String, Int>>()

    // 视频 slot 级滤镜索引：slotUUID → (filterKey → index)
    private val videoSlotFilterIndexes = HashMap<String, HashMap<String, Int>>()

    // 通用滤镜索引：slotIndex → (filterKey → index)
    private val slotFilterIndexes = SparseArray<HashMap<String, Int>>()

    // 音频轨道滤镜索引：(trackType_trackIndex → (filterKey → index))
    private val audioTrackFilterIndexes = HashMap<String, HashMap<String, Int>>()

    /**
     * Keyed by slot UUID, holding one effect index per slot.
     */
    private val slotEffectIndexes = ArrayMap<String, Int>()
    /**
     * Keyed by a type int rather than a UUID.
     */
    private val typeIndexes = ArrayMap<Int, Int>()

    // ── 滤镜 key 构造 ─────────────────────────────────────────────────────

    // 变换类与画布类滤镜共用同一个 "canvas blend" key
    private fun buildKey(param: VEBaseFilterParam, type: String?): String = when {
        // Transform and canvas params share one key built from a fresh
        // VEVideoTransformFilterParam. The incoming param's own type and name, and the type
        // argument, are ignored, so the two kinds overwrite each other's entry.
        param is VEVideoTransformFilterParam || param is VECanvasFilterParam -> {
            val transformParam = VEVideoTransformFilterParam()
            "key_${transformParam.filterType}_${transformParam.filterName}_canvas blend"
        }
        // Example: a filter of type T named N with type "x" gives key "key_T_N_x".
        type != null -> "key_${param.filterType}_${param.filterName}_$type"
        else -> "key_${param.filterType}_${param.filterName}"
    }

    // ── Sticker ───────────────────────────────────────────────────────────

    fun setStickerIndex(nleSlotUUID: String, stickerIndex: Int?) {
        // A null index removes the entry, so a later get returns null.
        if (stickerIndex == null)
            stickerIndexes.remove(nleSlotUUID)
        else stickerIndexes.put(nleSlotUUID, stickerIndex)
    }

    override fun getStickerIndex(nleSlotUUID: String): Int? = stickerIndexes[nleSlotUUID]

    // ── Track ─────────────────────────────────────────────────────────────

    fun setTrackIndex(nleSlotUUID: String, trackIndex: Int?) {
        if (trackIndex == null)
            trackIndexes.remove(nleSlotUUID)
        else trackIndexes.put(nleSlotUUID, trackIndex)
    }

    override fun getTrackIndex(nleSlotUUID: String): Int? = trackIndexes[nleSlotUUID]

    /**
     * This returns 0 for every UUID, whatever the maps hold.
     */
    override fun getDefaultTrackIndex(nleSlotUUID: String): Int? = 0

    // ── Slot 位置 ─────────────────────────────────────────────────────────

    fun addSlotUUID(nleSlotUUID: String) {
        slotUUIDs.add(nleSlotUUID)
    }

    /**
     * This returns the backing list itself, so any change a caller makes alters this cache's
     * order.
     */
    fun getSlotUUIDs(): LinkedList<String> = slotUUIDs

    /**
     * Despite the parameter name, the value is stored as the slot index, and null removes it.
     */
    fun setSlotIndex(nleSlotUUID: String, trackIndex: Int?) {
        if (trackIndex == null)
            slotIndexes.remove(nleSlotUUID)
        else slotIndexes.put(nleSlotUUID, trackIndex)
    }

    override fun getSlotIndex(nleSlotUUID: String): Int? = slotIndexes[nleSlotUUID]

    fun insertSlotUUID(index: Int, nleSlotUUID: String) {
        // Later entries shift one place back. An index outside 0..size makes LinkedList throw
        // IndexOutOfBoundsException.
        slotUUIDs.add(index, nleSlotUUID)
    }

    fun removeSlotUUIDAt(index: Int) {
        slotUUIDs.removeAt(index)
    }

    // 仅轨道 0 上的 slot 按列表位置计算，其余轨道固定为 0
    override fun getVideoClipIndex(nleSlotUUID: String): Int? {
        val trackIndex = getTrackIndex(nleSlotUUID)
        // Example: with slotUUIDs [a, b, c] and track index 0 for b, the result is 1. A slot on
        // track 2, or one with no stored track index, gives 0. A track-0 slot missing from the
        // list gives null.
        if (trackIndex == 0) {
            val indexOf = slotUUIDs.indexOf(nleSlotUUID)
            return if (indexOf < 0) null else indexOf
        }
        return 0
    }

    // ── 滤镜索引读写 ──────────────────────────────────────────────────────

    fun setTrackFilterIndex(
        nleSlotUUID: String, param: VEBaseFilterParam,
        type: String, filterIndex: Int?,
    ) {
        // Without a stored track index the call is a no-op, so setTrackIndex must come first.
        val trackIndex = getTrackIndex(nleSlotUUID) ?: return
        if (filterIndex == null) {
            trackFilterIndexes[trackIndex]?.remove(buildKey(param, type))
            // The empty inner map is dropped so the sparse array holds only tracks that still have
            // filters.
            if (trackFilterIndexes[trackIndex]?.isEmpty() == true)
                trackFilterIndexes.remove(trackIndex)
        } else {
            // The inner map is created on first insert for that track.
            val map = trackFilterIndexes[trackIndex]
                ?: HashMap<String, Int>().also { trackFilterIndexes.put(trackIndex, it) }
            map[buildKey(param, type)] = filterIndex
        }
    }

    /**
     * This returns null when either the track index or the filter key is missing.
     */
    fun getTrackFilterIndex(
        nleSlotUUID: String, param: VEBaseFilterParam, type: String,
    ): Int? = getTrackIndex(nleSlotUUID)
        ?.let { trackFilterIndexes[it]?.get(buildKey(param, type)) }

    fun setSlotFilterIndex(
        slotUUID: String, param: VEBaseFilterParam,
        type: String, filterIndex: Int?,
    ) {
        if (filterIndex == null) {
            videoSlotFilterIndexes[slotUUID]?.remove(buildKey(param, type))
            if (videoSlotFilterIndexes[slotUUID]?.isEmpty() == true)
                videoSlotFilterIndexes.remove(slotUUID)
        } else
            videoSlotFilterIndexes.getOrPut(slotUUID) { hashMapOf() }[buildKey(param, type)] = filterIndex
    }

    fun getSlotFilterIndex(
        slotUUID: String, param: VEBaseFilterParam, type: String,
    ): Int? = videoSlotFilterIndexes[slotUUID]?.get(buildKey(param, type))

    /**
     * Keys here carry no type suffix, and the call is skipped when no slot index is stored.
     */
    fun setSlotParamIndex(nleSlotUUID: String, param: VEBaseFilterParam, filterIndex: Int?) {
        val slotIndex = getSlotIndex(nleSlotUUID) ?: return
        if (filterIndex == null) {
            slotFilterIndexes[slotIndex]?.remove(buildKey(param, null))
            if (slotFilterIndexes[slotIndex]?.isEmpty() == true)
                slotFilterIndexes.remove(slotIndex)
        } else {
            val map = slotFilterIndexes[slotIndex]
                ?: HashMap<String, Int>().also { slotFilterIndexes.put(slotIndex, it) }
            map[buildKey(param, null)] = filterIndex
        }
    }

    fun getParamIndex(nleSlotUUID: String, param: VEBaseFilterParam): Int? =
        getSlotIndex(nleSlotUUID)?.let { slotFilterIndexes[it]?.get(buildKey(param, null)) }

    /**
     * This drops every UUID-keyed filter for the slot at once.
     */
    fun removeSlotFilters(slotUUID: String) {
        videoSlotFilterIndexes.remove(slotUUID)
    }

    /**
     * This clears the slot-index-keyed map filled by setSlotParamIndex, and does nothing when no
     * slot index is stored.
     */
    fun removeTrackFilters(slotUUID: String) {
        getSlotIndex(slotUUID)?.let { slotFilterIndexes.remove(it) }
    }

    fun setAudioTrackFilterIndex(
        videoOrAudioTrackIndex: Int, nleTrackType: NLETrackType,
        param: VEBaseFilterParam, nleFilterUUID: String, filterIndex: Int?,
    ) {
        // The outer key joins the track type name and index, e.g. type name X with index 2 gives
        // "X_2".
        val k = "${nleTrackType.name}_$videoOrAudioTrackIndex"
        if (filterIndex == null) {
            // The filter UUID is used as the type suffix, so each filter on a track gets its own
            // key.
            audioTrackFilterIndexes[k]?.remove(buildKey(param, nleFilterUUID))
            if (audioTrackFilterIndexes[k]?.isEmpty() == true)
                audioTrackFilterIndexes.remove(k)
        } else
            audioTrackFilterIndexes.getOrPut(k) { hashMapOf() }[buildKey(param, nleFilterUUID)] = filterIndex
    }

    fun getAudioTrackFilterIndex(
        videoOrAudioTrackIndex: Int, nleTrackType: NLETrackType,
        param: VEBaseFilterParam, nleFilterUUID: String,
    ): Int? = audioTrackFilterIndexes["${nleTrackType.name}_$videoOrAudioTrackIndex"]
        ?.get(buildKey(param, nleFilterUUID))

    fun removeAudioTrackFilters(videoOrAudioTrackIndex: Int, nleTrackType: NLETrackType) {
        audioTrackFilterIndexes.remove("${nleTrackType.name}_$videoOrAudioTrackIndex")
    }

    fun setSlotEffectIndex(nleSlotUUID: String, filterIndex: Int?) {
        if (filterIndex == null)
            slotEffectIndexes.remove(nleSlotUUID)
        else slotEffectIndexes.put(nleSlotUUID, filterIndex)
    }

    fun getSlotEffectIndex(nleSlotUUID: String): Int? = slotEffectIndexes[nleSlotUUID]

    fun setTypeIndex(type: Int, filterIndex: Int?) {
        if (filterIndex == null)
            typeIndexes.remove(type)
        else typeIndexes.put(type, filterIndex)
    }

    override fun getTypeIndex(type: Int): Int? = typeIndexes[type]

    /**
     * This is a linear scan over all stickers. If several slots share the index, the first in the
     * map's iteration order wins, and null is returned when none match.
     */
    override fun findSlotByStickerIndex(veStickerIndex: Int): String? =
        stickerIndexes.entries.firstOrNull { it.value == veStickerIndex }?.key

    /** 清空所有缓存 */
    fun clearAll() {
        // pendingSlots is cleared along with everything else.
        slotUUIDs.clear()
        pendingSlots.clear()
        stickerIndexes.clear()
        trackIndexes.clear()
        slotIndexes.clear()
        trackFilterIndexes.clear()
        videoSlotFilterIndexes.clear()
        slotFilterIndexes.clear()
        audioTrackFilterIndexes.clear()
        slotEffectIndexes.clear()
        typeIndexes.clear()
    }
}
