/*
 * Bundles a video clip's alpha, position, rotation and scale as wrapped values, read from an edit
 * segment and its track slot.
 */
package com.talnenor.ies.nlemediajava.bean

import com.bytedance.ies.nle.editor_jni.NLEMatrix
import com.bytedance.ies.talnenor.veadapter.DoubleValue
import com.bytedance.ies.talnenor.veadapter.FloatArrayValue
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

data class VideoProperty(val alpha: DoubleValue,
                         val position: FloatArrayValue,
                         val rotation: DoubleValue,
                         val scale: DoubleValue) {

        /**
         * Each position coordinate falls back to the slot on its own, so a null matrix gives
         * [slot.transformX, slot.transformY]. Alpha comes from the segment, while rotation and
         * scale come only from the slot.
         */
        constructor(segment: NLESegmentVideo, slot: NLETrackSlot, matrix: NLEMatrix?) : this(
                DoubleValue(segment.alpha),
                FloatArrayValue(
                        listOf(matrix?.transformX ?: slot.transformX, matrix?.transformY
                                ?: slot.transformY)),
                DoubleValue(slot.rotation),
                DoubleValue(slot.scale)
        )
}
