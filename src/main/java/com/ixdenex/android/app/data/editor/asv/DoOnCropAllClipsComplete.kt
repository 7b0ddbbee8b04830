/*
 * Forwards a finished export result to the editor callback, doing nothing without one.
 */
package com.ixdenex.android.app.data.editor.asv

import com.ixdenex.android.app.data.editor.ProjectExportResult

internal suspend fun ASVEditor.notifyCropAllClipsComplete(projectExportResult: ProjectExportResult) {
    callback?.onExportComplete(projectExportResult)
}
