/*
 * Divides a count by 1000 per unit step, up to B, and truncates to one decimal.
 */
package com.ixdenex.android.util

import java.util.Locale

/** Counts as the app shows them: 999, 1.2K, 3.4M, 5.6B. */
object NumberFormatter {
    @JvmStatic
    fun format(value: Int): String = format(value.toLong())

    @JvmStatic
    fun format(value: Long): String {
        if (value < 1000) return value.toString()
        val units = arrayOf("K", "M", "B")
        var scaled = value.toDouble()
        var unit = -1
        while (scaled >= 1000 && unit < units.size - 1) {
            scaled /= 1000
            unit++
        }
        // 1999 gives 1.999, floored to 1.9 for "1.9K"; 2000 gives "2.0", trimmed to "2K".
        val text = String.format(Locale.US, "%.1f", Math.floor(scaled * 10) / 10).removeSuffix(".0")
        return text + units[unit]
    }
}
