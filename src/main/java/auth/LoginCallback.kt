package auth

/**
 * Told when a social login session has finished logging in.
 */
interface LoginCallback {
    fun onComplete()
}
