/*
 * Closed set of export stages; each is a singleton, so == and is both work.
 */
package com.ixdenex.android.app.ui.screen.editor.export

sealed class ExportState {
    object Idle : ExportState()
    object Uploading : ExportState()
    object Completed : ExportState()
    object Failed : ExportState()
}
