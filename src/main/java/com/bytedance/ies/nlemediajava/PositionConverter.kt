package com.bytedance.ies.nlemediajava

/**
 * NLE slot positions are normalized to [-1, 1] with the origin at the canvas center and y pointing up;
 * VE sticker positions are normalized to [0, 1] from the top-left corner.
 */
object PositionConverter {
    @JvmStatic
    fun convertX(x: Float): Float = (x + 1f) / 2f

    @JvmStatic
    fun convertY(y: Float): Float = (1f - y) / 2f
}
