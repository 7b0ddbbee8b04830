/*
 * Login event; both fields have defaults, so it needs no arguments.
 */
package app.event

data class UserLoginUpdate(val default: Int = 0, val forceUpdate: Boolean = false)
