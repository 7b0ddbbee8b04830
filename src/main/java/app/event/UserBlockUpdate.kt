package app.event

/**
 * @param username username of user blocked or unblocked
 */
data class UserBlockUpdate(val username: String?, val blocked: Boolean)
