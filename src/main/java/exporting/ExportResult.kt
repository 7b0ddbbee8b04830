package exporting

/**
 * The files VEExporter.export wrote, by ExportOption: Preview and Single give [Single], Multi gives
 * [Multi], Thumbnail gives [Thumbnail].
 */
sealed class ExportResult {
    data class Single(val filePath: String) : ExportResult()

    data class Multi(
        val uploadFilePath: String,
        val localFilePath: String,
        val gifPath: String,
        val thumbnailPath: String
    ) : ExportResult()

    data class Thumbnail(
        val filePath: String,
        val gifPath: String,
        val thumbnailPath: String
    ) : ExportResult()
}
