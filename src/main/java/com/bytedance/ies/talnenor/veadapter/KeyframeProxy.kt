/*
 * Reads, writes and removes keyframe parameters on a VEEditor by first asking the callback for
 * each filter's editor index. Reads collect the non-blank parameter string of each filter that
 * resolves into a LinkedHashMap keyed by filter name, in list order. The public setKeyframe
 * overloads dispatch on the Keyframe subtype to a private setKeyframe, which formats the frame
 * with EffectFormatter and writes it through the VEEditor.setKeyframe extension. Video keyframes
 * fan out across every name in videoFilters and use the clip index from getVideoClipIndex. Filter
 * and adjust lookups use names scoped as "name&segmentId".
 */
package com.bytedance.ies.talnenor.veadapter

import com.bytedance.ies.talnenor.util.EffectFormatter
import com.bytedance.ies.cutsameconsumer.templatemodel.AdjustKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.AudioKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.FilterKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.Keyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.StickerKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.TextKeyframe
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoKeyframe
import com.ss.android.ugc.cut_log.LogUtil
import com.ss.android.vesdk.VEEditor

/**
 * Keeps no keyframe state of its own. Each call asks the callback for indices and then reads or
 * writes through editor.
 */
class KeyframeProxy(private val editor: VEEditor, private val keyframeProxyCallback: KeyframeProxyCallback) {
    /**
     * Turns a Keyframe plus a filter name into the properties string that every write path hands
     * to the editor.
     */
    private val formatter =
        EffectFormatter()
    /**
     * Callers in this class treat a negative filter index as not found and skip that filter. A
     * clip index counts as a failure only when it equals -11011.
     */
    interface KeyframeProxyCallback {
        fun getFilterIndex(segmentId: String, materialType: Int, filterType: String): Int
        fun getVideoClipIndex(segmentId: String): Int
    }

    /**
     * ADJUST reads look up each of these names as name&segmentId. The same list also forms the
     * tail of videoFilters.
     */
    private val adjustTypes by lazy {
        listOf("brightness", "contrast", "saturation", "sharpen", "highlight",
            "shadow", "temperature", "tone", "fade", "light_sensation",
            "vignetting", "particle")

    }

    /**
     * The order of this list fixes the order of the editor calls and the key order of the params
     * returned by reads.
     */
    private val videoFilters by lazy {
        listOf("canvas blend", "mask_filter", "chroma", "audio volume filter", "color_filter") + adjustTypes
    }

    /**
     * The result's params hold at most one entry, keyed by filterType. Params stay empty when the
     * editor returns null or a blank string.
     */
    private fun getKeyframe(
        segmentId: String, time: Int,
        materialType: Int, filterType: String,
        type: KeyframeType
    ): KeyframeProperties {
        val hashMap = LinkedHashMap<String, String>()
        val keyframe = KeyframeProperties(time, segmentId, type)
        val index = keyframeProxyCallback.getFilterIndex(segmentId, materialType, filterType)
        // Only a non-negative filter index is queried, so a negative index leaves params
        // empty.
        if (index >= 0) {
            editor.getKeyFrameParam(index, time)?.takeIf { it.isNotBlank() }
                ?.let {
                    hashMap[filterType] = it
                }
        }
        keyframe.params = hashMap
        return keyframe
    }

    /**
     * color_canvas is added only for reads, so the set and remove paths never touch it.
     */
    private fun getVideoKeyframe(segmentId: String, time: Int): KeyframeProperties {
        val keyframeTypes = listOf(*videoFilters.toTypedArray(), "color_canvas")
        val hashMap = LinkedHashMap<String, String>()
        keyframeTypes.forEach {
            val index = keyframeProxyCallback.getFilterIndex(segmentId, 0, it)
            // A filter that isn't found is logged and skipped rather than failing the whole read.
            if (index < 0) {
                LogUtil.d(TAG, "getSegmentKeyframeState ignore type: $it")
                return@forEach
            }
            editor.getKeyFrameParam(index, time)
                ?.takeIf { it.isNotBlank() }
                ?.let { param ->
                    hashMap[it] = param
                }
        }
        // Always returns a keyframe, even one whose params are empty.
        return KeyframeProperties(time, segmentId, KeyframeType.VIDEO).apply {
            this.params = hashMap
        }

    }

    /**
     * Declared nullable, but every branch either returns a keyframe or throws (ANIMATE).
     */
    fun getSegmentKeyframe(segmentId: String, type: KeyframeType, time: Int): KeyframeProperties? {
        return when (type) {
            KeyframeType.VIDEO -> getVideoKeyframe(segmentId, time)
            KeyframeType.AUDIO -> {
                // Audio reads use material type 1, while sticker and text reads use 2 with their
                // own filter names.
                getKeyframe(segmentId, time, 1, "audio volume filter", type)
            }
            KeyframeType.STICKER -> {
                getKeyframe(segmentId, time, 2, "info_sticker", type)
            }
            KeyframeType.FILTER -> {
                val hashMap = LinkedHashMap<String, String>()
                val keyframe = KeyframeProperties(time, segmentId, type)
                val filterType = "global_color_filter"
                // The filter is scoped per segment and looked up under the main-track id instead
                // of segmentId. For example, segment s1 gives global_color_filter&s1.
                val filterId = filterType + "&" + segmentId
                val index = keyframeProxyCallback.getFilterIndex(
                    "SEGMENT_ID_VIDEO_MAIN_TRACK", 0, filterId)
                if (index > 0) {
                    editor.getKeyFrameParam(index, time)?.takeIf { it.isNotBlank() }
                        ?.let {
                            hashMap[filterType] = it
                        }
                }
                keyframe.params = hashMap
                keyframe
            }
            KeyframeType.ADJUST -> {
                val hashMap = LinkedHashMap<String, String>()
                val keyframe = KeyframeProperties(time, segmentId, type)
                // Each adjust name found gets its own entry. For example, if brightness&s1 and
                // contrast&s1 resolve and have params, the keys are brightness and contrast.
                adjustTypes.forEach {
                    val filterId = it + "&" + segmentId
                    val index = keyframeProxyCallback.getFilterIndex(
                        "SEGMENT_ID_VIDEO_MAIN_TRACK", 0, filterId)
                    if (index < 0) {
                        return@forEach
                    }

                    editor.getKeyFrameParam(index, time)?.takeIf { it.isNotBlank() }
                        ?.let { param ->
                            hashMap[it] = param
                        }
                }
                keyframe.params = hashMap
                keyframe
            }
            KeyframeType.TEXT -> {
                getKeyframe(segmentId, time, 2, "text_sticker", type)
            }
            KeyframeType.ANIMATE -> {
                // No reader exists for ANIMATE, so passing it throws.
                throw IllegalArgumentException("unexpected keyframe type:$type")
            }
        }
    }

    /**
     * Returns -1 when the filter can't be resolved, and otherwise the editor's status, where
     * nonzero is logged as a failure.
     */
    fun removeKeyframe(segmentId: String,
                       playHead: Long,
                       materialType: Int,
                       filterType: String,
                       clipIndex: Int): Int {
        val index = keyframeProxyCallback.getFilterIndex(segmentId, materialType, filterType)
        if (index < 0) {
            LogUtil.e(TAG,
                "removeKeyframe fail. filterType:$filterType playHead:$playHead")
            return -1
        }
        // playHead is narrowed with toInt, so values above Int.MAX_VALUE wrap around.
        val status = editor.removeKeyFrameParam(index, clipIndex, playHead.toInt())
        if (status != 0) {
            LogUtil.e(TAG,
                "removeKeyframe fail. ret:$status filterType:$filterType playHead:$playHead")

        }
        return status
    }

    /**
     * Removes the keyframe at playHead from each video filter that resolves on the segment's clip.
     * Returns -20 when the clip index is -11011, and 0 once the loop ends.
     */
    fun removeVideoKeyframe(segmentId: String, playHead: Long): Int {
        val index = keyframeProxyCallback.getVideoClipIndex(segmentId)
        if (index == -11011) {
            LogUtil.e(TAG, "removeVideoKeyframe: index error")
            return -20
        }

        videoFilters.forEach {
            val filterIndex = keyframeProxyCallback.getFilterIndex(
                segmentId, 0, it)
            if (filterIndex < 0) {
                LogUtil.d(TAG,
                    "removeVideoKeyframe ignore filter:$it")
                return@forEach
            }
            editor.removeKeyFrameParam(filterIndex, index, playHead.toInt())
        }
        return 0
    }

    /**
     * Text and sticker frames use clip index -1 and material type 2, and audio frames use clip 0
     * and material type 1. Any other subtype, including filter and adjust, returns -1 here and
     * needs the overload that takes filterSegmentId.
     */
    fun setKeyframe(
        segmentId: String,
        playHead: Long,
        frame: Keyframe
    ): Int {
        return when (frame) {
            is VideoKeyframe -> setVideoKeyframe(segmentId, playHead, frame)
            is TextKeyframe -> setKeyframe(
                segmentId, playHead, frame, -1, 2, "text_sticker")
            is AudioKeyframe -> setKeyframe(
                segmentId, playHead, frame, 0, 1, "audio volume filter"
            )
            is StickerKeyframe -> setKeyframe(
                segmentId, playHead, frame, -1, 2, "info_sticker")
            else -> -1
        }
    }

    /**
     * Accepts only filter and adjust frames, always with material type 0 and clip index -1.
     * filterSegmentId scopes the lookup name.
     */
    fun setKeyframe(
        segmentId: String,
        filterSegmentId: String,
        playHead: Long,
        filterName: String,
        frame: Keyframe
    ): Int {
        return when (frame) {
            is FilterKeyframe, is AdjustKeyframe -> setKeyframe(
                segmentId, playHead, frame, -1, 0, filterName, filterSegmentId)
            else -> -1
        }
    }

    /**
     * Returns -20 when the scoped filter can't be resolved, and otherwise the editor's status.
     */
    private fun setKeyframe(
        segmentId: String,
        playHead: Long,
        frame: Keyframe,
        clipIndex: Int,
        materialType: Int,
        filterName: String,
        filterSegmentId: String = ""
    ): Int {
        // A blank filterSegmentId keeps the bare name. For example, ("brightness", "s1") gives
        // brightness&s1, while ("brightness", "") gives brightness.
        val uniFilterName = if (!filterSegmentId.isBlank()) "$filterName&$filterSegmentId" else filterName
        val index = keyframeProxyCallback.getFilterIndex(segmentId, materialType, uniFilterName)
        return if (index < 0) {
            LogUtil.e(TAG, "setKeyframe: index error filterType:$uniFilterName")
            -20
        } else {
            // The formatter gets the bare filterName, not uniFilterName.
            val properties = formatter.format(frame, filterName)
            editor.setKeyframe(
                index, clipIndex, playHead, properties)
        }
    }

    /**
     * Writes the same VideoKeyframe to each video filter that resolves, formatting it for that
     * filter's name. It returns -1 at the first nonzero status, so filters earlier in videoFilters
     * may already hold the new keyframe.
     */
    private fun setVideoKeyframe(segmentId: String, playHead: Long, frame: VideoKeyframe): Int {
        val index = keyframeProxyCallback.getVideoClipIndex(segmentId)
        if (index == -11011) {
            LogUtil.e(TAG, "setKeyframe: index error")
            return -20
        }
        videoFilters.forEach {
            val filterIndex = keyframeProxyCallback.getFilterIndex(
                segmentId, 0, it)
            if (filterIndex < 0) {
                return@forEach
            }
            val properties = formatter.format(frame, it)
            val status = editor.setKeyframe(
                filterIndex, index, playHead, properties)
            if (status != 0) return -1
        }
        return 0
    }

}

/**
 * The log tag shared by every message in this file.
 */
const val TAG = "cut.VEEditorAdapter.keyframe"

/**
 * Logs the call, logs again on a nonzero status, and returns the status unchanged. playHead is
 * narrowed to Int the same way as in removeKeyframe.
 */
fun VEEditor.setKeyframe(filterId: Int, clipIndex: Int, playHead: Long, properties: String): Int {
    LogUtil.d(TAG, "setKeyframe filterId:$filterId,playHead:$playHead,properties $properties")
    val status = this.setKeyFrameParam(filterId, clipIndex, playHead.toInt(), properties)
    if (status != 0) {
        LogUtil.e(TAG, "setKeyframe status:$status playHead:$playHead,properties:$properties")
    }
    return status
}
