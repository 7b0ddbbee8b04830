package mathutil

/** Clamping helpers: atLeast(value, min) is the larger of the two, atMost(value, max) the smaller. */
object MathUtil {
    @JvmStatic
    fun atLeast(value: Int, minimum: Int): Int = if (value < minimum) minimum else value

    @JvmStatic
    fun atMost(value: Int, maximum: Int): Int = if (value > maximum) maximum else value
}
