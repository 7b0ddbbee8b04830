package com.bytedance.ies.talnenor.veadapter

/** The keyframe parameters (filter type -> JSON) the editor holds for one segment at one time. */
class KeyframeProperties(
    val time: Int,
    val segmentId: String,
    val type: KeyframeType,
) {
    var params: Map<String, String> = emptyMap()
}
