/*
 * Keeps the lookup tables that turn segment ids into track and clip indices. A map gives each
 * segment's track index, a list holds main-track segment ids whose positions are their clip
 * indices, and a set marks segments on other tracks. Video clip lookups first resolve the track,
 * then use the list position for track 0 or clip 0 for set members. Removal and reordering edit
 * the list in place, which shifts the clip index of every later main-track segment.
 */
package com.bytedance.ies.talnenor.veadapter

class VEIndexMapper {
    companion object {
        /**
         * Sentinel returned by every lookup here when no mapping exists.
         */
        const val INDEX_NOT_FOUND = -11011

        const val SEGMENT_ID_VIDEO_MAIN_TRACK = "SEGMENT_ID_VIDEO_MAIN_TRACK"
        const val SEGMENT_ID_TEXT_EPILOGUE = "SEGMENT_ID_TEXT_EPILOGUE"
        const val MATERIAL_ID_TEXT_EPILOGUE = "MATERIAL_ID_TEXT_EPILOGUE"
    }

    //用来缓存映射关系，所有轨道和片段的索引，都和下标一一对应
    private val trackIndexMapper = mutableMapOf<String, Int>() //子轨道和主轨道索引 key -> segmentId, value ->trackIndex
    private val mainTrackClipIndexList = mutableListOf<String>() //主轨片段索引 index -> segmentId
    private val otherClipIndexSet = mutableSetOf<String>() //子轨片段索引 segmentIdSet

    // 平台素材的segmentId
    fun addMainSegmentClipIndex(segmentId: String, index: Int) {
        // Inserts and shifts later ids right; index must be within 0..size or the list throws
        // IndexOutOfBoundsException.
        mainTrackClipIndexList.add(index, segmentId)
    }

    fun addOtherSegmentClip(segmentId: String) {
        otherClipIndexSet.add(segmentId)
    }

    fun addSegment(segmentId: String, index: Int) {
        trackIndexMapper[segmentId] = index
    }

    fun getAudioSegmentClipIndex(segmentId: String): Int {
        require(segmentId != SEGMENT_ID_VIDEO_MAIN_TRACK) { "invalid segmentId" }
        // An audio segment counts as clip 0 whenever its track is known, with no clip table
        // checked.
        return if (getSegmentTrackIndex(segmentId) != INDEX_NOT_FOUND) 0 else INDEX_NOT_FOUND
    }

    // segment 所属轨道的索引，未找到时返回 INDEX_NOT_FOUND
    fun getSegmentTrackIndex(segmentId: String): Int {
        // The main-track constant always resolves to track 0 without consulting the map.
        return if (segmentId == SEGMENT_ID_VIDEO_MAIN_TRACK) {
            0
        } else {
            trackIndexMapper[segmentId] ?: INDEX_NOT_FOUND
        }
    }

    val mainSegmentSize: Int
        get() = mainTrackClipIndexList.size

    fun getVideoSegmentClipIndex(segmentId: String): Int {
        require(segmentId != SEGMENT_ID_VIDEO_MAIN_TRACK) { "invalid segmentId" }
        val trackIndex = getSegmentTrackIndex(segmentId)
        //当trackIndex的值为0时，说明此segmentId在主轨上
        return if (trackIndex == 0) {
            // A segment mapped to track 0 but never added to the list is not found; with list [a,
            // b, c], b gives 1.
            if (mainTrackClipIndexList.contains(segmentId)) {
                mainTrackClipIndexList.indexOf(segmentId)
            } else {
                INDEX_NOT_FOUND
            }
        } else {
            // This branch also handles segments with no track mapping, so a set member returns 0
            // even when its track is INDEX_NOT_FOUND.
            if (otherClipIndexSet.contains(segmentId)) {
                0
            } else {
                INDEX_NOT_FOUND
            }
        }
    }

    //移除特定segmentId的相关映射
    fun removeSegment(segmentId: String) {
        trackIndexMapper.remove(segmentId)
        // Removes the first occurrence, so every later main-track segment's clip index drops by
        // one.
        mainTrackClipIndexList.remove(segmentId)
        otherClipIndexSet.remove(segmentId)
    }

    // 更新主轨道顺序 order index (上一次的index) -> (当前的index)
    fun updateMainSegmentOrder(order: IntArray) {
        // Example: list [a, b, c] with order [2, 0] becomes [c, a]; out-of-range entries are
        // skipped, and b, missing from order, is appended to give [c, a, b].
        val originList = mainTrackClipIndexList.toList()
        mainTrackClipIndexList.clear()
        order.forEach { index ->
            if (index >= 0 && originList.size > index) {
                mainTrackClipIndexList.add(originList[index])
            }
        }
        originList.minus(mainTrackClipIndexList).let { remaining ->
            if (remaining.isNotEmpty()) {
                mainTrackClipIndexList.addAll(remaining)
            }
        }
    }
}
