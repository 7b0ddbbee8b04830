/*
 * Writes through LogHelper only when the config or the debug flag turns logging on, the configured
 * level is at least the requested one, and the global log flag is on. Write failures are ignored.
 */
package logging

import config.LogConfig
import flags.LogFlags

internal class ConfiguredLogAdapter(private val logConfig: LogConfig) : LogAdapter {
    override fun log(
        level: Int,
        tag: String,
        subTag: String,
        message: String,
        tr: Throwable?
    ) {
        try {
            LogHelper.log(level, tag, subTag, message, tr)
        } catch (_: Exception) {
            // no-op
        }
    }

    override fun isLoggable(logLevel: Int): Boolean {
        return (logConfig.isEnabled || LogFlags.isDebugEnabled)
                && logConfig.level >= logLevel && LogFlags.isLogEnabled
    }
}
