/*
 * Carries a sticker's position, scale, rotation and unrotated bounding box; the keyframe
 * constructor converts the position and scale pairs to floats and leaves the box empty, though the
 * box can be reassigned.
 */
package com.bytedance.ies.talnenor.veadapter

import com.bytedance.ies.cutsameconsumer.templatemodel.StickerKeyframe

class StickerProperty(
    // 值是 x, y
    val position: FloatArrayValue = FloatArrayValue(listOf(0f, 0f)),
    // 值是 scaleX, scaleY
    val scale: FloatArrayValue = FloatArrayValue(listOf(1f, 1f)),
    val rotation: DoubleValue = DEFAULT_DOUBLE,
    var boundingBoxWithoutRotate: FloatArrayValue = FloatArrayValue(emptyList())
) : Property() {
    constructor(frame: StickerKeyframe) : this(
        position = FloatArrayValue(listOf(frame.position.x.toFloat(), frame.position.y.toFloat())),
        scale = FloatArrayValue(listOf(frame.scale.x.toFloat(), frame.scale.y.toFloat())),
        rotation = DoubleValue(-frame.rotation)
    )
}
