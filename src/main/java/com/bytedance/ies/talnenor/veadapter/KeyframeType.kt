package com.bytedance.ies.talnenor.veadapter

/** The kind of segment a keyframe belongs to. */
enum class KeyframeType {
    VIDEO,
    AUDIO,
    STICKER,
    FILTER,
    ADJUST,
    TEXT,
    ANIMATE,
}
