package com.bytedance.ies.nlemediajava.keyframe.bean

import com.bytedance.ies.nle.editor_jni.NLESegment
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentMask
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.google.gson.Gson

/**
 * Builds the JSON the VE editor takes as keyframe parameters: the keyframe slot's transform plus the
 * values of its segment that the named filter animates. Extra entries, when given, are added last.
 */
object KeyframePropertiesFormatter {
    @JvmStatic
    fun format(segment: NLESegment?, keyframe: NLETrackSlot, type: String?, gson: Gson, extra: Map<String, Any?>?): String {
        val props = LinkedHashMap<String, Any?>()
        props["type"] = type
        props["position_x"] = keyframe.transformX
        props["position_y"] = keyframe.transformY
        props["scale"] = keyframe.scale
        props["rotation"] = keyframe.rotation
        when (segment) {
            is NLESegmentVideo -> {
                props["alpha"] = segment.alpha
                props["volume"] = segment.volume
            }
            is NLESegmentAudio -> props["volume"] = segment.volume
            is NLESegmentFilter -> props["intensity"] = segment.intensity
            is NLESegmentMask -> {
                props["center_x"] = segment.centerX
                props["center_y"] = segment.centerY
                props["width"] = segment.width
                props["height"] = segment.height
                props["mask_rotation"] = segment.rotation
                props["feather"] = segment.feather
                props["round_corner"] = segment.roundCorner
            }
            is NLESegmentSticker -> props["alpha"] = segment.alpha
        }
        extra?.let { props.putAll(it) }
        return gson.toJson(props)
    }
}
