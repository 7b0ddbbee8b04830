package com.ixdenex.android.app.data.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs its commands on the main (UI) thread. */
fun uiThreadExecutor(): Executor = Executor { command -> mainHandler.post(command) }
