package sizing

/**
 * Measure-spec helpers: an AT_MOST spec lets a view be as large as it wants up to the spec's size.
 */
object SizeClamp {
    /** The suggested size, but no larger than [maxSize]. */
    @JvmStatic
    fun clamp(suggestedSize: Int, maxSize: Int): Int = minOf(suggestedSize, maxSize)
}
