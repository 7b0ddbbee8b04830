/*
 * Holds a temperature filter intensity; the secondary constructor wraps a keyframe's
 * temperatureValue in DoubleValue.
 */
package com.bytedance.ies.talnenor.veadapter

import com.bytedance.ies.cutsameconsumer.templatemodel.VideoKeyframe

data class TemperatureFilterProperty(
    val intensity: DoubleValue = DEFAULT_DOUBLE
) : Property() {
    constructor(frame: VideoKeyframe) : this(DoubleValue(frame.temperatureValue))
}
