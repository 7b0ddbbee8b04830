package app.event

/**
 * Value equality means two updates for the same ixdenex and state are equal.
 */
data class LikeIxdenexUpdate(val ixdenexId: String, val liked: Boolean)
