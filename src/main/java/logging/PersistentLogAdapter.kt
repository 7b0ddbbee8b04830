/*
 * Buffers log entries in memory and stores them through the repository in batches. log hands each
 * call to a private single-thread executor, so entries are added in call order, off the caller's
 * thread. Entries are added under a lock, and every thirtieth entry triggers a flush, which passes
 * a copy of the buffer to the shared executor for storing. flush forces the same step for a
 * partial batch. The tag and sub-tag are not kept.
 */
package logging

import android.content.Context
import com.moengage.core.internal.CoreRepositoryProvider
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.utils.currentTimestamp
import logs.LogEntry
import logs.LogMessage
import sdk.SdkInstance
import java.util.Collections
import java.util.concurrent.Executors

internal class PersistentLogAdapter(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : LogAdapter {
    private val logs = Collections.synchronizedList(mutableListOf<LogEntry>())
    private val lock = Any()
    private var pendingCount = 0
    private val executor = Executors.newSingleThreadExecutor()

    private fun addLog(level: Int, message: String, tr: Throwable?) {
        synchronized(lock) {
            if(message.isBlank()) return
            try {
                // A level number with no name is stored as verbose; the stack trace text comes
                // from LogHelper and is empty when there is no throwable.
                logs.add(
                    LogEntry(
                        LogLevels.nameByLevel[level] ?: "verbose",
                        currentTimestamp(),
                        LogMessage(message, LogHelper.stackTraceToString(tr))
                    )
                )
                pendingCount++
                if(pendingCount == 30) {
                    flushLogs()
                }
            } catch (_: Exception) {
                // no-op
            }
        }
    }

    private fun flushLogs() {
        // Copies the buffer before clearing it because storing runs later on another thread;
        // callers must already hold the lock, as addLog and flush do.
        val submitLogs = logs.toMutableList()
        pendingCount = 0
        logs.clear()
        submitFlush(submitLogs)
    }

    private fun submitFlush(logs: List<LogEntry>) {
        if (logs.isEmpty()) return
        try {
            GlobalResources.executor.submit {
                persistLogs(logs)
            }
        } catch (_: Exception) {
            // no-op
        }
    }

    private fun persistLogs(logs: List<LogEntry>) {
        try {
            CoreRepositoryProvider.getRepository(context, sdkInstance).storeLogs(logs)
        } catch (_: Exception) {
            // no-op
        }
    }

    override fun log(
        level: Int,
        tag: String,
        subTag: String,
        message: String,
        tr: Throwable?
    ) {
        executor.submit {
            addLog(level, message, tr)
        }
    }

    override fun isLoggable(logLevel: Int): Boolean {
        return sdkInstance.config.logConfig.isEnabled && sdkInstance.config.logConfig.level >= logLevel
    }

    /**
     * Entries still queued on the single-thread executor are not yet in the buffer, so this flush
     * misses them.
     */
    fun flush() {
        synchronized(lock) {
            flushLogs()
        }
    }
}
