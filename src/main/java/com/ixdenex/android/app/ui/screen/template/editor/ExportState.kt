/*
 * Export lifecycle: idle, exporting with optional progress, completed or failed.
 */
package com.ixdenex.android.app.ui.screen.template.editor

sealed class ExportState {
    object Idle : ExportState()
    data class Exporting(val progress: Int?) : ExportState()
    object Completed : ExportState()
    object Failed : ExportState()
}
