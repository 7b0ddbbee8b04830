package watermark

import com.ixdenex.android.app.util.Dimension

/**
 * A watermark image placed at the bottom-right of the exported video (WatermarkGenerator builds
 * it, VEWatermarkProvider hands it to the engine): [widthRatio]/[heightRatio] and
 * [offsetXRatio]/[offsetYRatio] are fractions of the video size, [xOffset]/[yOffset] the margins in
 * pixels and [size] the watermark's size in pixels.
 */
data class WatermarkData(
    val imagePath: String,
    val widthRatio: Float,
    val heightRatio: Float,
    val offsetXRatio: Float,
    val offsetYRatio: Float,
    val xOffset: Int,
    val yOffset: Int,
    val size: Dimension
)
