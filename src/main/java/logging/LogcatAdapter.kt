/*
 * Writes to logcat without a sub-tag. It accepts every level whenever both the debug flag and the
 * log flag are on, and ignores write failures.
 */
package logging

import flags.LogFlags

class LogcatAdapter : LogAdapter {
    override fun log(
        level: Int,
        tag: String,
        subTag: String,
        message: String,
        tr: Throwable?
    ) {
        try {
            LogHelper.log(level, tag, "", message, tr)
        } catch (_: Exception) {
            // no-op
        }
    }

    override fun isLoggable(logLevel: Int): Boolean = LogFlags.isDebugEnabled && LogFlags.isLogEnabled

}
