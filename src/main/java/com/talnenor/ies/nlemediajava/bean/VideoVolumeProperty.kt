/*
 * Holds a clip's volume and curve, defaulting to full volume 1.0 and an empty curve.
 */
package com.talnenor.ies.nlemediajava.bean

import com.bytedance.ies.nle.editor_jni.NLEMatrix
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrackSlot

data class VideoVolumeProperty(val volume: Double = 1.0, val curve: String = "") {

    /**
     * Only the audio segment's volume is read, converted to Double, and curve keeps its default.
     */
    constructor(segment: NLESegmentAudio, slot: NLETrackSlot, matrix: NLEMatrix?) : this(
            segment.volume.toDouble()
    )
}
