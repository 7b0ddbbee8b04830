// Stand-in for MoEngage core SDK's Logger (moe-android-sdk is not served): writes to android.util.Log.
package com.moengage.core.internal.logger

import android.util.Log

/**
 * Writes to Log under tag MoEngage: level 1 as error, others verbose.
 */
class Logger(private val tag: String = "MoEngage") {

    @JvmOverloads
    fun log(logLevel: Int = LOG_LEVEL_VERBOSE, throwable: Throwable? = null, message: () -> String) {
        print(logLevel, throwable, message)
    }

    companion object {
        const val LOG_LEVEL_ERROR = 1
        const val LOG_LEVEL_VERBOSE = 5

        @JvmStatic
        @JvmOverloads
        fun print(logLevel: Int = LOG_LEVEL_VERBOSE, throwable: Throwable? = null, message: () -> String) {
            if (logLevel == LOG_LEVEL_ERROR) Log.e("MoEngage", message(), throwable)
            else Log.v("MoEngage", message(), throwable)
        }
    }
}
