package imaging

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Scales a frame size down to fit the app's 720x1280 frame (long side 1280, short side 720, either
 * orientation), keeping its aspect ratio; a size that already fits is kept: 1920x1080 gives
 * 1280x720, 640x480 stays 640x480.
 */
object ResolutionScaler {
    private const val MAX_LONG_SIDE = 1280
    private const val MAX_SHORT_SIDE = 720

    fun scale(size: Pair<Int, Int>): Pair<Int, Int> {
        val (width, height) = size
        if (width <= 0 || height <= 0) return size
        val longSide = max(width, height)
        val shortSide = min(width, height)
        val factor = min(1f, min(MAX_LONG_SIDE.toFloat() / longSide, MAX_SHORT_SIDE.toFloat() / shortSide))
        return max(1, (width * factor).roundToInt()) to max(1, (height * factor).roundToInt())
    }
}
