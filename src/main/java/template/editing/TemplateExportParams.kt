/*
 * Bundles the editing folder, export option and thumbnail time window passed to a template export.
 */
package template.editing

import com.ixdenex.android.template.domain.file.editing.EditingFolder2

import java.time.Duration

data class TemplateExportParams(
    val editingFolder: EditingFolder2,
    val option: TemplateExportOption,
    val thumbnailStartMs: Duration,
    val thumbnailEndMs: Duration,
) {
    companion object {
    }
}
