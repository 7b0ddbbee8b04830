/*
 * Runs an action after a delay on the given scope, cancelling the still-pending run on each new
 * call so only the last param of a quick burst executes.
 */
package com.ixdenex.android.app.util.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class Debounce<T : Any?>(private val scope: CoroutineScope) {

    var lastParam: T? = null
        private set

    private var job: Job? = null

    fun debounceExecute(
        delayInMilli: Long = 500L,
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        param: T,
        executable: suspend (T) -> Unit,
    ) {
        // An equal param returns early and leaves any pending run untouched.
        if (lastParam == param) return
        lastParam = param
        job?.cancel()
        job = scope.launch(dispatcher) {
            kotlinx.coroutines.delay(delayInMilli)
            executable(param)
        }
    }

    companion object
}
