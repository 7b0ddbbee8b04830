package com.ixdenex.android.app.domain.common.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the older presenters' use cases off the main thread and hands each result (or failure)
 * back on the main thread.
 */
open class UseCaseExecutor {
    private val main = Handler(Looper.getMainLooper())

    fun <R> execute(work: () -> R, onResult: (R) -> Unit, onError: (Throwable) -> Unit) {
        background.execute {
            val result = runCatching(work)
            main.post { result.fold(onResult, onError) }
        }
    }

    private companion object {
        val background: ExecutorService = Executors.newCachedThreadPool()
    }
}
