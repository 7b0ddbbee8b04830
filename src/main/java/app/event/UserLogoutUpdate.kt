/*
 * Logout event whose only field defaults to zero, so no arguments needed.
 */
package app.event

data class UserLogoutUpdate(val default: Int = 0)
