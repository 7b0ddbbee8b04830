package com.ixdenex.android.domain.common.executor.main

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread after the current work there (the navigators' fragment
 * transactions go through it).
 */
object TaskRunner {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun execute(block: () -> Unit) {
        handler.post(block)
    }
}
