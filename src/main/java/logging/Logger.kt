/*
 * Routes lazily built log messages to adapters, and each adapter decides by level whether to write
 * them. An instance carries its own tag, sub-tag and adapter set. The companion instead sends
 * everything through one shared registry, which starts with only a logcat adapter and uses the
 * registry's fixed tag. The companion's short forms map to levels 1 error, 2 warn, 3 info and 4
 * debug, with 5 as the default. Exceptions from adapters or message builders are swallowed and
 * never reach the caller.
 */
package logging

import java.util.Collections

class Logger private constructor(
    private val tag: String,
    private val subTag: String,
    private val adapters: Set<LogAdapter>
) {
    /**
     * Copied from the constructor's set so that adapters can be added later from any thread;
     * iterating it requires holding its lock, as log does.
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
            synchronized(syncAdapters) {
                syncAdapters.forEach {
                    // The message lambda runs once for each accepting adapter, not once overall,
                    // and an exception from one adapter ends the loop for the remaining adapters.
                    if(it.isLoggable(level)) {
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
         * The init block below gives this registry a logcat adapter, so companion calls reach
         * logcat only while that adapter's flags allow it.
         */
        private val registry = LogAdapterRegistry()

        init {
            registry.addAdapter(LogcatAdapter())
        }

        fun log(level: Int = 5, tr: Throwable? = null, message: () -> String) {
            registry.log(level, tr, message)
        }

        fun logAtLevel(level: Int, message: () -> String) {
            log(level, null, message)
        }

        fun logDefault(message: () -> String) {
            log(message = message)
        }

        // Plain-message forms used by callers that log a string; levels as in LogLevels.
        @JvmStatic
        fun log(message: String?) = log { message.toString() }

        /**
         * For example, a Logger source with the message hi gives "Logger: hi", while a null source
         * or a null message is written as the text null.
         */
        @JvmStatic
        fun log(source: Any?, message: String?) = log { "${sourceName(source)}: $message" }

        /** A tag given as a string is used as is; any other source by its class name. */
        private fun sourceName(source: Any?): String? =
            if (source is String) source else source?.javaClass?.simpleName

        @JvmStatic
        fun e(message: String?) = log(1) { message.toString() }

        /**
         * A throwable with no message is logged as the text null, and the throwable itself is
         * still passed on for its stack trace.
         */
        @JvmStatic
        fun e(tr: Throwable) = log(1, tr) { tr.message.toString() }

        @JvmStatic
        fun i(message: String?) = log(3) { message.toString() }

        @JvmStatic
        fun i(source: Any?, message: String?) = log(3) { "${sourceName(source)}: $message" }

        @JvmStatic
        fun w(source: Any?, message: String?) = log(2) { "${sourceName(source)}: $message" }

        @JvmStatic
        fun warn(message: String?) = log(2) { message.toString() }

        @JvmStatic
        fun e(source: Any?, message: String?, tr: Throwable?) = log(1, tr) { "${sourceName(source)}: $message" }

        @JvmStatic
        fun error(message: String?) = log(1) { message.toString() }

        @JvmStatic
        fun error(tr: Throwable?) = log(1, tr) { tr?.message.toString() }

        @JvmStatic
        fun error(tr: Throwable?, message: String?) = log(1, tr) { message.toString() }

        @JvmStatic
        fun exception(tr: Throwable?) = log(1, tr) { tr?.message.toString() }

        @JvmStatic
        fun info(message: String?) = log(3) { message.toString() }

        @JvmStatic
        fun d(message: String?) = log(4) { message.toString() }

        @JvmStatic
        fun d(tr: Throwable?, message: String?) = log(4, tr) { message.toString() }

        @JvmStatic
        fun debug(message: String?) = log(4) { message.toString() }

        @JvmStatic
        fun debug(source: Any?, message: String?) = log(4) { "${sourceName(source)}: $message" }

        /** The shared logger, for callers that log through `Logger.instance`: the functions above. */
        val instance: Companion get() = this

        /**
         * The returned logger writes only to the given adapters, never to the shared registry or
         * its logcat adapter.
         */
        fun createLogger(tag: String, subTag: String, adapters: Set<LogAdapter>): Logger {
            return Logger(tag, subTag, adapters)
        }
    }
}
