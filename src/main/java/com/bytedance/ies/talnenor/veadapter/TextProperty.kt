package com.bytedance.ies.talnenor.veadapter

/** A text sticker's keyframe state as the editor writes it (position x, y; scale x, y; rotation; unrotated bounding box). */
class TextProperty(
    val position: FloatArrayValue = FloatArrayValue(listOf(0f, 0f)),
    val scale: FloatArrayValue = FloatArrayValue(listOf(1f, 1f)),
    val rotation: DoubleValue = DEFAULT_DOUBLE,
    var boundingBoxWithoutRotate: FloatArrayValue = FloatArrayValue(emptyList())
) : Property()
