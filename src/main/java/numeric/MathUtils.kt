package numeric

import kotlin.math.roundToInt

/**
 * Rounding helpers for view measurements (WaveformView).
 */
object MathUtils {
    /** Rounds to the nearest whole number (halves round up, as Math.round). */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
