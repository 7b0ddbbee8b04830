package com.bytedance.ies.nlemediajava

import android.util.Log

object Logger{

    fun debug(tag: String, message: String) {
        Log.d(tag ,message)
    }

    fun logFatal(e: Throwable, tag: String = "NLE2VEEditor") {
        // Fatal errors go out at debug level, marked "_FATAL_" with the full stack trace.
        Log.d(tag, "_FATAL_\n${Log.getStackTraceString(e)}")
    }

}
