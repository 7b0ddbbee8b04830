package transform

import geometry.Vector2

/**
 * A text slot's transform: its scale, its centre as a fraction of the preview, and its rotation.
 */
data class Transform(val scale: Float, val translation: Vector2, val rotation: Float)
