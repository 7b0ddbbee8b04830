/*
 * Asks the export view model to save a finished export's file to the gallery, with null as the
 * third argument.
 */
package com.ixdenex.android.app.ui.screen.editor

import java.io.File

import exporter.ExportResult
import option.ExportOption

class ExportResultHandler(
    private val fragment: RevampExportIxdenexFragment,
    private val exportResult: ExportResult
) {
    operator fun invoke() {
        // The result must be a Success, because any other ExportResult makes this cast throw.
        fragment.exportViewModel.processFile(
            File((exportResult as ExportResult.Success).path),
            ExportOption.Save.Gallery,
            null
        )
    }
}
