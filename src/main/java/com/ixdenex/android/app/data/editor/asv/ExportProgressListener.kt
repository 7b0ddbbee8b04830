package com.ixdenex.android.app.data.editor.asv

/**
 * Forwards export progress to the editor callback.
 */

private class ExportProgressListener(private val editor: ASVEditor) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        reportProgress(p1)
    }

    fun reportProgress(progress: Int) {
        // Progress is passed on unchanged; nothing happens when no callback is set.
        editor.callback?.onExportProgress(progress)
    }
}
