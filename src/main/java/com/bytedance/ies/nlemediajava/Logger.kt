package com.bytedance.ies.nlemediajava

import android.util.Log

object Logger{

    /** Callers that reach the logger through an instance get this object. */
    val instance: Logger get() = this

    fun debug(tag: String, message: String) {
        Log.d(tag ,message)
    }

    fun error(e: Throwable, tag: String = "NLE2VEEditor") {
        Log.e(tag, Log.getStackTraceString(e))
    }

    fun logFatal(e: Throwable, tag: String = "NLE2VEEditor") {
        // Fatal errors go out at debug level, marked "_FATAL_" with the full stack trace.
        Log.d(tag, "_FATAL_\n${Log.getStackTraceString(e)}")
    }

}
