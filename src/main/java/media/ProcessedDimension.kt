package media

/**
 * A media's stored frame size and its rotation in degrees (0, 90, 180, 270), as read from the
 * file; processedDimension() gives the displayed size.
 */
data class ProcessedDimension(
    val width: Int,
    val height: Int,
    val rotation: Int = 0
)
