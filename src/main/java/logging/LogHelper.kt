/*
 * Writes messages to the Android log and turns throwables into text. log prefixes the sub-tag,
 * drops blank messages and dispatches on the numeric level, splitting debug and verbose output
 * into pieces. stackTraceToString returns the printed trace, or an empty string.
 */
package logging

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

object LogHelper {
    fun stackTraceToString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }
        // Walks the whole cause chain; if any link is an UnknownHostException, the entire trace is
        // dropped and an empty string is returned.
        var throwable: Throwable? = tr
        while (throwable != null) {
            if (throwable is UnknownHostException) {
                return ""
            }
            throwable = throwable.cause
        }
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        tr.printStackTrace(printWriter)
        printWriter.flush()
        return stringWriter.toString()
    }

    fun log(level: Int, tag: String, subTag: String, message: String, tr: Throwable?) {
        val msg = if (subTag.isNotBlank()) "$subTag $message" else message
        // The blank check looks at the message alone, so a non-blank sub-tag with a blank message
        // still writes nothing; levels outside 1 to 5 also write nothing.
        if(message.isBlank()) return
        // 1 error, 2 warn, 3 info, 4 debug, 5 verbose
        when(level) {
            1 -> {
                if(tr != null) Log.e(tag, msg, tr)
                else Log.e(tag, msg)
            }
            2 -> Log.w(tag, msg)
            3 -> Log.i(tag, msg)
            4 -> logDebugChunked(tag, msg)
            5 -> logVerboseChunked(tag, msg)
        }
    }

    private fun logDebugChunked(tag: String, msg: String) {
        // Each call writes at most 4000 characters and recurses on the rest, so a 9000-character
        // message is written as 4000, 4000 and 1000.
        if(msg.length > 4000) {
            val currentMsg = msg.substring(0, 4000)
            Log.d(tag, currentMsg)
            logDebugChunked(tag, msg.substring(4000))
        } else {
            Log.d(tag, msg)
        }
    }

    private fun logVerboseChunked(tag: String, msg: String) {
        // Same splitting as logDebugChunked, at verbose priority.
        if(msg.length > 4000) {
            val currentMsg = msg.substring(0, 4000)
            Log.v(tag, currentMsg)
            logVerboseChunked(tag, msg.substring(4000))
        } else {
            Log.v(tag, msg)
        }
    }
}
