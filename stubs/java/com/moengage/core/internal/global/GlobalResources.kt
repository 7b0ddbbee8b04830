// Stand-in for MoEngage core SDK's GlobalResources (moe-android-sdk is not served).
package com.moengage.core.internal.global

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object GlobalResources {
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    val backgroundExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }
}
