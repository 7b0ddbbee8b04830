/*
 * Keeps a set of log adapters and sends each message to every adapter that accepts its level, with
 * a fixed tag and an empty sub-tag. The set is not synchronized, and exceptions are swallowed.
 */
package logging

class LogAdapterRegistry {
    private val adapters: MutableSet<LogAdapter> = HashSet()

    fun addAdapter(logAdapter: LogAdapter) {
        try {
            adapters.add(logAdapter)
        } catch (_: Exception) {
            // no-op
        }
    }

    fun log(level: Int, tr: Throwable?, message: () -> String) {
        try {
            adapters.forEach {
                if(it.isLoggable(level)) {
                    it.log(level = level, tag = "MoEngage", subTag = "", message = message(), tr = tr)
                }
            }
        } catch (_: Exception) {
            // no-op
        }
    }
}
