package com.ixdenex.android.editor.ve.editor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import uq.a_2

class ExportExceptionHandler(
    private val editor: VEVideoEditor,
) : CoroutineExceptionHandler by CoroutineExceptionHandler({ _: CoroutineContext, exception: Throwable ->
    editor.draftCallback?.onError(exception)
    a_2.a.c(exception)
    /**
     * Runs after the draft callback has been told of the error.
     */
    editor.cancelExportJob()
})
