package com.ixdenex.android.editor.api.file.editing

import java.io.File

/**
 * [EditingFolder] manages editor files
 */
interface EditingFolder {
    suspend fun getProjectFolder(): File
    suspend fun getTempFolder(): File
    suspend fun getOutputFolder(): File
    suspend fun getDraftFolder(): File
    suspend fun getExportFolder(): File

    suspend fun createClip(type: Type): AtomicClip
    suspend fun clear()
    suspend fun getEditingFolder(): File
    suspend fun getClipFiles(): List<File>
    suspend fun zipClips(clipIds: List<String>, runZip: (File, List<File>) -> Unit): File

    enum class Type {
        Photo, Video
    }

    /**
     * Fixed names for a clip and its thumbnail; only the clip name differs by type, and both
     * thumbnails are JPEG.
     */
    sealed class MediaType2(val clipFilename: String, val thumbnailFilename: String) {
        object PhotoType : MediaType2("photo.jpg", "photo_thumbnail.jpg")
        object VideoType : MediaType2("video.mp4", "video_thumbnail.jpg")
    }

    /**
     * Pairs a clip file with its thumbnail so that callers get both together.
     */
    data class AtomicClip(val clipFile: File, val thumbnailFile: File)
}
