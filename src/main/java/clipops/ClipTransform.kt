package clipops

import transform.ScaleFactor

/**
 * A clip's pan and zoom on the preview: its scale and its centre as a fraction of the preview's
 * width and height.
 */
data class ClipTransform(
    val scale: Float,
    val position: ScaleFactor
)
