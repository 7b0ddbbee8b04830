package com.ixdenex.android.app.ui.screen.editor.export

import app.storage.SaveTarget
import exporting.ExportResult
import java.io.File

internal fun RevampExportIxdenexFragment.saveExportedFile(exportResult: ExportResult) {
    // The cast throws unless exportResult is ExportResult.Single (the one watermarked local file),
    // so only that result may be passed here.
    fileMan.saveMedia(File((exportResult as ExportResult.Single).filePath), SaveTarget.FolderTarget(""), null)
}
