/*
 * Wraps a single integer status, and equality compares only that integer value.
 */
package app.event

data class LikedIxdenexPrivacyStatus(val status: Int)
