/*
 * Converts between the float EditorRect and Android's integer Rect, gives its size, and adjusts it
 * for offsets and clip rotation.
 */
@file:JvmName("EditorRectKt")

package com.ixdenex.android.domain.entity.editor

import android.graphics.Rect

/**
 * toInt truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
 */
val EditorRect.toRect: Rect
    get() = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

val EditorRect.width: Float
    get() = right - left

val EditorRect.height: Float
    get() = bottom - top

val Rect.toEditorRect: EditorRect
    get() = EditorRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

fun EditorRect.offsetFor(xSpace: Float, ySpace: Float): EditorRect {
    var self = this
    // With top -20, bottom 100 and ySpace 10, bottom becomes 80 and top is clamped to 0; copy
    // leaves the receiver unchanged.
    if (top < 0 && ySpace > 0) self = self.copy(bottom = self.top + bottom, top = (self.top - ySpace).coerceAtLeast(0f))
    if (left < 0 && xSpace > 0) self = self.copy(right = self.left + right, left = (self.left - xSpace).coerceAtLeast(0f))
    return self
}

// Mirrors the rect within the clip bounds for 90 and 270 degree rotations
fun EditorRect.translateRect(rotation: Int, clipWidth: Int, clipHeight: Int): Rect {
    return when (rotation) {
        90 -> {
            // The edges are copied first because, inside apply, left and right refer to the Rect
            // fields being overwritten.
            val left = left
            val right = right

            toRect.apply {
                // With clipWidth 100, left 10 and right 30 become 70 and 90.
                this.left = (clipWidth - right).toInt()
                this.right = (clipWidth - left).toInt()
            }
        }
        270 -> {
            val top = top
            val bottom = bottom
            val left = left
            val right = right

            toRect.apply {
                this.left = (clipWidth - right).toInt()
                this.right = (clipWidth - left).toInt()
                this.top = (clipHeight - bottom).toInt()
                this.bottom = (clipHeight - top).toInt()
            }
        }
        else -> toRect
    }
}
