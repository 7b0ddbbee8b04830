/*
 * Deletes the volatile, managed and plain cache directories in that order, then reports completion
 * or failure to the listener synchronously on the calling thread.
 */
package com.ixdenex.android.app.data.usecase.system

import com.ixdenex.android.domain.error.ProblemUnknownException
import com.ixdenex.android.domain.usecase.util.CompletableTask
import app.storage.AbstractFileManager

class ClearCacheUseCase(
    private val fileManager: AbstractFileManager
) : CompletableTask {
    override fun start(callback: CompletableTask.TaskListener) {
        try {
            fileManager.run {
                deleteDirectory(getVolatileCacheDir())
                deleteDirectory(getManagedCacheDir())
                deleteDirectory(getCacheDir())
            }
            callback.onComplete()
        } catch (e: Exception) {
            // Any exception is reported as an empty unknown-problem error and the original is
            // dropped; directories deleted before the failure stay deleted.
            callback.onError(ProblemUnknownException.getEmpty())
        }
    }
}
