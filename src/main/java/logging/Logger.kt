package logging

import java.util.Collections

class Logger private constructor(
    private val tag: String,
    private val subTag: String,
    private val adapters: Set<LogAdapter>
) {
    /**
     * The adapters are copied into their own synchronized set, so later additions do not touch the
     * passed set.
     */
    private val syncAdapters = Collections.synchronizedSet(mutableSetOf<LogAdapter>())

    init {
        syncAdapters.addAll(adapters)
    }

    fun addAdapter(adapter: LogAdapter) {
        try {
            syncAdapters.add(adapter)
        } catch (_: Exception) {
            // no-op
        }
    }

    // Level 5 is verbose
    fun log(level: Int = 5, tr: Throwable? = null, message: () -> String) {
        try {
            // Iterating a synchronized set requires holding its lock, which also blocks addAdapter
            // during a log call.
            synchronized(syncAdapters) {
                syncAdapters.forEach {
                    if(it.isLoggable(level)) {
                        // message() is evaluated once for each loggable adapter, so it can run
                        // more than once.
                        it.log(level = level, tag = tag, subTag = subTag, message = message(), tr = tr)
                    }
                }
            }
        } catch (_: Exception) {
            // no-op
        }
    }

    fun logAtLevel(level: Int, message: () -> String) {
        log(level, null, message)
    }

    fun logDefault(message: () -> String) {
        log(message = message)
    }

    companion object {
        /**
         * Static calls go to a shared registry that starts with only the logcat adapter.
         */
        private val registry = LogAdapterRegistry()

        init {
            registry.addAdapter(LogcatAdapter())
        }

        @JvmStatic
        fun log(level: Int = 5, tr: Throwable? = null, message: () -> String) {
            registry.log(level, tr, message)
        }

        @JvmStatic
        fun logAtLevel(level: Int, message: () -> String) {
            log(level, null, message)
        }

        @JvmStatic
        fun logDefault(message: () -> String) {
            log(message = message)
        }

        /**
         * An instance uses only the given adapters and never the shared registry.
         */
        fun createLogger(tag: String, subTag: String, adapters: Set<LogAdapter>): Logger {
            return Logger(tag, subTag, adapters)
        }
    }
}
