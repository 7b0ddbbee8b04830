/*
 * A null Double becomes NaN, and an Int widened to Long is clamped at zero from below.
 */
package com.ixdenex.android.app.util

fun Double?.orNaN(): Double = this ?: Double.NaN

fun Int.toNonNegativeLong(): Long {
    val positive = this.toLong()
    return if (positive > 0L) {
        positive
    } else {
        0L
    }
}
