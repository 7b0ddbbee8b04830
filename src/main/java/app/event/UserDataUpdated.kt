/*
 * Holds a nullable username, and two updates match when their usernames are equal.
 */
package app.event

data class UserDataUpdated (val username: String?)
