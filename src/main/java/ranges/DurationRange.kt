package ranges

/**
 * A span of the timeline in milliseconds, from [start] to [end]; clip ranges follow one another
 * (the next starts where the previous ends).
 */
data class DurationRange(
    val start: Int,
    val end: Int
) {
    /**
     * Length of the span in milliseconds, e.g. 3000..5000 gives 2000.
     */
    val duration: Float
        get() = (end - start).toFloat()
}
