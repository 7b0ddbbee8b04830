/*
 * Describes export output as one path, or separate local and upload paths.
 */
package template.editing

sealed class FilePathSelection {

    data class Single(val filePath: String) : FilePathSelection()

    data class Multi(
        val localFilePath: String,
        val uploadFilePath: String
    ) : FilePathSelection()
}
