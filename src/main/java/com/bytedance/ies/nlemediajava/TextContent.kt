/*
 * Immutable text entry with index, value, timing and a four-number bounding box.
 */
package com.bytedance.ies.nlemediajava

public data class TextContent(
    val index: Int= 0,
    val value: String= "",
    val start_time: Float= 0F,
    val duration: Double= 0.0,
    val bounding_box: List<Double> = listOf(0.0, 0.0, 0.0, 0.0)
)
