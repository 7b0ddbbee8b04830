/*
 * Declares suspending access to a project's editing files: fixed output files, new atomic clip
 * file pairs, clip folders, cache cleanup after upload, and zipping chosen clips through a
 * caller-supplied zip function.
 */
package com.ixdenex.android.editor.api.file.editing

import java.io.File

/**
 * [EditingFolder] manages editor files
 */
interface EditingFolder {
    suspend fun thumbnail(): File
    suspend fun lowResPreview(): File
    suspend fun upload(): File
    suspend fun gif(): File
    suspend fun local(): File

    suspend fun nextAtomicClip(type: Type): AtomicClip
    suspend fun deleteCachesAfterUpload()
    suspend fun atomicClipsRootFolder(): File
    suspend fun atomicClipsFolder(): List<File>
    suspend fun zip(clipIds: List<String>, runZip: (File, List<File>) -> Unit): File

    enum class Type {
        Photo, Video
    }

    /**
     * Each media kind fixes the file names of its clip and thumbnail.
     */
    sealed class MediaType2(val clipFilename: String, val thumbnailFilename: String) {
        object PhotoType : MediaType2("photo.jpg", "photo_thumbnail.jpg")
        object VideoType : MediaType2("video.mp4", "video_thumbnail.jpg")
    }

    data class AtomicClip(val clipFile: File, val thumbnailFile: File)
}
