/*
 * Immutable log record pairing a type and time string with its message.
 */
package logs

class LogEntry(
    val logType: String,
    val time: String,
    val remoteMessage: RemoteMessage2
)
