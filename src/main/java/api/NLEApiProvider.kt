package api

/** Hands out a session's runtime implementation of an NLE api interface, or null when none is registered for it. */
interface NLEApiProvider {
    fun <T : Any> api(api: Class<T>): T?
}
