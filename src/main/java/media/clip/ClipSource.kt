package media.clip

/** Where an export left its output: one file, or a local copy plus a copy prepared for upload. */
sealed class ClipSource {
    data class SingleFileSource(val filePath: String) : ClipSource()

    data class MultiFileSource(val localFilePath: String, val uploadFilePath: String) : ClipSource()
}
