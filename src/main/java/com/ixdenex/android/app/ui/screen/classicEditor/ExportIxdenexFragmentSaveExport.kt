/*
 * Saves the exported file through the fragment's file manager as a video. The result must be
 * ExportResult.Success, because its path is read through a cast.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import ci.MediaFileType
import java.io.File
import wi.ExportResult

class ExportIxdenexFragmentSaveExport constructor(
    private val fragment: ExportIxdenexFragment,
    private val exportResult: ExportResult
) {
    internal suspend fun invokeSuspend() {
        fragment.fileMan.save(
            File((exportResult as ExportResult.Success).path), MediaFileType.VIDEO, null
        )
    }
}
