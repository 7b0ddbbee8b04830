package exceptions

/**
 * A failure the screens handle without telling the user (no error message is shown for it).
 */
open class SilentException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
