package com.ixdenex.android.app.util.coroutine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

/**
 * Cancels the held [Job], waits for it to finish and then clears the state.
 * Any failure along the way is swallowed.
 */
suspend fun MutableState<Job?>.cancelAndNull() {
    // Cleared only after the join returns; a failure leaves the old job held.
    runCatching {
        value?.cancelAndJoin()
        value = null
    }
}
