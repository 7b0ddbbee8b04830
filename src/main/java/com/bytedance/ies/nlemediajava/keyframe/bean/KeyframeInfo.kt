package com.bytedance.ies.nlemediajava.keyframe.bean

/** Which slot and track a keyframe belongs to, and the kind of filter that carries it. */
data class KeyframeInfo(
    val slotId: Int,
    val trackId: Int,
    val type: String,
)
