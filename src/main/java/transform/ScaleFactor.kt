package transform

/** A point given as fractions of the preview's width (x) and height (y). */
data class ScaleFactor(
    val x: Float,
    val y: Float
)
