/*
 * Event flag telling whether the user has any lomotifs or not.
 */
package app.event

data class UserLomotifs(val hasLomotifs: Boolean)
