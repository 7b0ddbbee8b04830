package com.ixdenex.android.app.ui.screen.editor.export

import export.ExportResult
import storage.MediaStorage
import java.io.File

internal fun RevampExportIxdenexFragment.saveExportedFile(exportResult: ExportResult) {
    // The cast throws unless exportResult is ExportResult.Success, so only successful results may
    // be passed here.
    fileMan.save(file = File((exportResult as ExportResult.Success).path), location = MediaStorage.Location.Folder.Default, null)
}
