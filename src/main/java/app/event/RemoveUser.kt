/*
 * Pairs a string value with whether it was reported, and compares by value.
 */
package app.event

data class RemoveUser(val value: String, val isReported: Boolean)
