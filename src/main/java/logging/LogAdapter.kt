/*
 * Contract for a log sink: a level check and a write method.
 */
package logging

interface LogAdapter {
    fun log(level: Int, tag: String, subTag: String, message: String, tr: Throwable?)
    fun isLoggable(logLevel: Int): Boolean
}
