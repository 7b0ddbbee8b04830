package identity

/**
 * Passes the signed-in user's id and the advertising id on to every identity platform.
 */
interface AnalyticsIdentityHandler {
    fun onUserIdentified(id: String?)

    fun onAdIdChanged(id: String?)
}
