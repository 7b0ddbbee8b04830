/*
 * Task that hands completion to onComplete and only the first error to errorCallback. Later errors
 * are dropped by the volatile errored flag.
 */
package app.task

import app.executor.TaskExecutor

class CallbackTask(executor: TaskExecutor) : ChannelLomotifsState(executor) {

    @Volatile
    private var errored = false

    var onComplete: (() -> Unit)? = null
    var errorCallback: ((e: Exception) -> Unit)? = null

    override fun onError(e: Exception) {
        if(errored) return
        errored = true
        errorCallback?.invoke(e)
    }

    override fun complete() {
        onComplete?.invoke()
    }

}
