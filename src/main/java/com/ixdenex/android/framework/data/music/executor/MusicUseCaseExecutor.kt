package com.ixdenex.android.framework.data.music.executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs a screen's music use cases one after another on its own background thread, which is
 * created on the first task.
 */
class MusicUseCaseExecutor : Executor {

    private val worker by lazy { Executors.newSingleThreadExecutor() }

    override fun execute(command: Runnable) {
        worker.execute(command)
    }
}
