package app.event

/**
 * Value equality covers both the ixdenex id and the privacy flag.
 */
data class ChangePrivacyIxdenexUpdate(val ixdenexId: String, val privacy: Boolean)
