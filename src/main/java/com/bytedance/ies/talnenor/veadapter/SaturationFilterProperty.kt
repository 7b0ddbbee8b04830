/*
 * Wraps a saturation intensity as a property; the keyframe constructor copies saturationValue,
 * otherwise DEFAULT_DOUBLE applies.
 */
package com.bytedance.ies.talnenor.veadapter

import com.bytedance.ies.cutsameconsumer.templatemodel.VideoKeyframe

data class SaturationFilterProperty(
    val intensity: DoubleValue = DEFAULT_DOUBLE
) : Property() {
    constructor(frame: VideoKeyframe) : this(DoubleValue(frame.saturationValue))
}
