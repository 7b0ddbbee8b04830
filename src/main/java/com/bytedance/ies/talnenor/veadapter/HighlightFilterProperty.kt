/*
 * Holds a highlight intensity as a DoubleValue, set from a VideoKeyframe's highlightValue or
 * DEFAULT_DOUBLE.
 */
package com.bytedance.ies.talnenor.veadapter

import com.bytedance.ies.cutsameconsumer.templatemodel.VideoKeyframe

data class HighlightFilterProperty(val intensity: DoubleValue = DEFAULT_DOUBLE) : Property() {

    constructor(frame: VideoKeyframe) : this(DoubleValue(frame.highlightValue))
}
