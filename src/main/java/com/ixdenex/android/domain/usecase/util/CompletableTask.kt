/*
 * Runs a task that tells its listener either an error, as BaseDomainException, or completion.
 */
package com.ixdenex.android.domain.usecase.util

import com.ixdenex.android.domain.error.BaseDomainException

interface CompletableTask {
    interface TaskListener {
        fun onError(error: BaseDomainException)
        fun onComplete()
    }

    fun start(listener: TaskListener)
}
