/*
 * Maps named aspect ratios to width and height proportions, derives one side from the other with
 * integer math, and matches either the label or the short alt without regard to case.
 */
package com.ixdenex.android.app.domain.common.util

import android.text.TextUtils
import com.ixdenex.android.app.util.Dimension

enum class AspectRatio(val label: String, val alt: String, val dimen: Dimension) {
    SQUARE("square", "sq", Dimension(1, 1)),
    LANDSCAPE("landscape", "ls", Dimension(16, 9)),
    PORTRAIT("portrait", "pt", Dimension(9, 16)),
    ULTRAWIDE("ultrawide", "uw", Dimension(21, 9));

    /**
     * Integer division truncates the result, so LANDSCAPE with width 100 gives 100 * 9 / 16 = 56.
     */
    fun calculateHeightFrom(width: Int): Int = width * dimen.height / dimen.width

    fun calculateWidthFrom(height: Int): Int = height * dimen.width / dimen.height

    fun isMatch(value: String?): Boolean =
        (!TextUtils.isEmpty(value) && (label.equals(value, ignoreCase = true) || alt.equals(value, ignoreCase = true)))

    val ratioAsString: String
        get() = "${dimen.width}:${dimen.height}"

    companion object
}
