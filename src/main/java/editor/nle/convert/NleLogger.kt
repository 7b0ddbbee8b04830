/*
 * Sends tagged debug and error messages to the NLE log as "tag: message", dropping all output
 * while muted. The filtered variants take a code and, with filtering on, log only negative codes;
 * with filtering off they always log. logResult instead chooses the level from the code's sign.
 */
package editor.nle.convert

import com.bytedance.ies.nle.editor_jni.LogLevel
import com.bytedance.ies.nleeditor.NLE

object NleLogger {
    private var filterEnabled = false
    private var muted = false
    private const val unsetLevel = -1
    val level = 0
    const val successCode = 0

    fun logDebugFiltered(i: Int, tag: String, message: String) {
        if (filterEnabled) {
            // Example: with filtering on, code -3 is logged and code 0 is dropped.
            if (i < 0) {
                logDebug(tag, message)
            }
        } else {
            logDebug(tag, message)
        }
    }

    fun logDebug(tag: String, message: String) {
        if (!muted) {
            NLE.log(LogLevel.LEVEL_DEBUG, "$tag: $message")
        }
    }

    fun logErrorFiltered(i: Int, tag: String, message: String) {
        if (filterEnabled) {
            if (i < 0) {
                logError(tag, message)
            }
        } else {
            logError(tag, message)
        }
    }

    /** Lambda form for the editor's own tag; the message is built only when it is logged. */
    inline fun logDebug(message: () -> String) {
        logDebug("NLEMediaJ", message())
    }

    /** Logs an engine result code: negative codes as errors, the rest as debug. */
    fun logResult(result: Int, tag: String, message: String) {
        // Example: -1 logs as an error, while 0 and 5 log as debug.
        if (result < 0) {
            logError(tag, message)
        } else {
            logDebug(tag, message)
        }
    }

    fun logError(tag: String, message: String) {
        if (!muted) {
            NLE.log(LogLevel.LEVEL_ERROR, "$tag: $message")
        }
    }

    /**
     * Filtering affects only the filtered variants; muting silences every logging method.
     */
    fun setFilterEnabled(enabled: Boolean) {
        filterEnabled = enabled
    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }
}
