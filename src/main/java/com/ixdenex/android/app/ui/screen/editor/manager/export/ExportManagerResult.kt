/*
 * Pairs the exporter's result with the draft that was exported and cached.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.export

import com.ixdenex.android.domain.entity.editor.Draft
import exporting.ExportResult

data class ExportManagerResult(
    val exportResult: ExportResult,
    val draft: Draft
)
