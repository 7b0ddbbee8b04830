/*
 * Selects what an export produces: a thumbnail preview, only an upload file, or both local and
 * upload files, each with its own quality.
 */
package template.editing

import com.ixdenex.android.template.domain.data.TemplateQuality

sealed interface TemplateExportOption {

    data class ThumbnailPreview(
        val quality: TemplateQuality,
    ) : TemplateExportOption

    data class UploadOnly(
        val quality: TemplateQuality,
    ) : TemplateExportOption

    data class Full(
        val localFileQuality: TemplateQuality,
        val uploadFileQuality: TemplateQuality,
    ) : TemplateExportOption
}
