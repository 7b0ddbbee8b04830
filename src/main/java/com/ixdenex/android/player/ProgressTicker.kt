/*
 * Calls onProgress on the main thread every 100 ms from start until stop; stop removes the pending
 * tick and clears the handler, so no further ticks are posted.
 */
package com.ixdenex.android.player

import android.os.Handler
import android.os.Looper

class ProgressTicker(private val onProgress: () -> Unit) {

    private var handler: Handler? = null

    private fun postNext() {
        handler?.postDelayed(tickRunnable, 100L)
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            onProgress()
            postNext()
        }
    }

    fun start() {
        handler = Handler(Looper.getMainLooper())
        postNext()
    }

    fun stop() {
        handler?.removeCallbacks(tickRunnable)
        handler = null
    }
}
