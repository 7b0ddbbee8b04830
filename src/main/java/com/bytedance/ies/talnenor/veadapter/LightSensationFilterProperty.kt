/*
 * Holds a light-sensation intensity as a DoubleValue, taken from a VideoKeyframe's
 * lightSensationValue or DEFAULT_DOUBLE.
 */
package com.bytedance.ies.talnenor.veadapter

import com.bytedance.ies.cutsameconsumer.templatemodel.VideoKeyframe

data class LightSensationFilterProperty(val intensity: DoubleValue = DEFAULT_DOUBLE) : Property() {
    constructor(frame: VideoKeyframe) : this(DoubleValue(frame.lightSensationValue))
}
