/*
 * Coroutine exception handler for export that reports the failure to the draft callback, logs it,
 * then cancels the export job.
 */
package com.ixdenex.android.editor.ve.editor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

class ExportExceptionHandler(
    private val editor: VEVideoEditor,
) : CoroutineExceptionHandler by CoroutineExceptionHandler({ _: CoroutineContext, exception: Throwable ->
    editor.draftCallback?.onError(exception)
    Timber.Forest.c(exception)
    editor.cancelExportJob()
})
