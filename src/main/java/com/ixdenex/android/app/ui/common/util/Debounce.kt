package com.ixdenex.android.app.ui.common.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Starts a new delayed call only when no earlier one is still pending.
fun <T> debounce(
    waitMs: Long = 240L,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit
): (T) -> Unit {
    var debounceJob: Job? = null
    // A null job counts as completed, so the first call always starts one.
    return { param: T ->
        if (debounceJob?.isCompleted != false) {
            // Calls made while this job is pending are dropped, so the first param of a burst
            // wins, not the last.
            debounceJob = coroutineScope.launch {
                delay(waitMs)
                destinationFunction(param)
            }
        }
    }
}
