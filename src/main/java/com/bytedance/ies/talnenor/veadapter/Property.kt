package com.bytedance.ies.talnenor.veadapter

/** Base of the keyframe properties read back from the editor as JSON ({"value": …} per field). */
abstract class Property

/** A single number as the editor writes it: {"value": 0.5}. */
data class DoubleValue(val value: Double = 0.0) {
    constructor(value: Float) : this(value.toDouble())
}

/** A list of numbers as the editor writes it, e.g. a position {"value": [x, y]}. */
data class FloatArrayValue(val value: List<Float> = emptyList())

/** The value a property takes when the editor gave none. */
val DEFAULT_DOUBLE = DoubleValue(0.0)
