package editor

import com.ixdenex.android.domain.entity.editor.Draft
import exporting.ExportResult

/**
 * What a full-screen editor tells its screen while it exports the draft.
 */
interface ExportListener {
    fun onExportProgress(transcodeValue: Int)
    fun onExportError(throwable: Throwable)
    fun onExportResult(draft: Draft, projectExportResult: ExportResult)
}
