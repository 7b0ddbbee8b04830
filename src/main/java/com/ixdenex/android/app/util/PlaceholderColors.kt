/*
 * Holds seven placeholder color resource IDs in a fixed order, plus a private per-thread one-int
 * buffer that each thread creates on first access.
 */
package com.ixdenex.android.app.util

import com.ixdenex.android.R

object PlaceholderColors {
    /**
     * These are color resource IDs, not color values.
     */
    val placeholderColors = intArrayOf(
        R.color.ixdenex_placeholder_color_1,
        R.color.ixdenex_placeholder_color_2,
        R.color.ixdenex_placeholder_color_3,
        R.color.ixdenex_placeholder_color_4,
        R.color.ixdenex_placeholder_color_5,
        R.color.ixdenex_placeholder_color_6,
        R.color.ixdenex_placeholder_color_7
    )

    private val threadLocalBuffer = object : ThreadLocal<IntArray>() {
        override fun initialValue(): IntArray {
            return IntArray(1)
        }
    }
}
