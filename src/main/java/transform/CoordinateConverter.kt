package transform

/**
 * Turns a point given as fractions of the preview (0..1, origin top-left) into the NLE engine's
 * slot transform range (-1..1, y pointing up): x 0.5 gives 0, y 0 (top) gives 1.
 */
object CoordinateConverter {
    fun toTransformX(fraction: Float): Float = fraction * 2f - 1f

    fun toTransformY(fraction: Float): Float = 1f - fraction * 2f
}
