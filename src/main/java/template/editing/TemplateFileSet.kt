/*
 * Alternative path sets for a template: a lone local thumbnail, upload files with GIF and static
 * previews, or a full set that adds local and image paths.
 */
package template.editing

sealed class TemplateFileSet {
    data class Thumbnail(
        val localFilePath: String
    ): TemplateFileSet()

    data class UploadOnly(
        val uploadFilePath: String,
        val gifPreviewFilePath: String,
        val staticPreviewFilePath: String,
    ) : TemplateFileSet()

    data class Full(
        val uploadFilePath: String,
        val localFilePath: String,
        val gifPreviewFilePath: String,
        val imageFilePath: String
    ) : TemplateFileSet()
}
