/*
 * Holds one challenge video with its local path and permission flags, and builds a unique file
 * path in the gallery directory for saving it.
 */
package com.ixdenex.android.app.model.pojo

import com.ixdenex.android.file.FileManager

class ChallengeVideoEntry {
    var info: VideoEntry? = null
    var path: String? = null
    var deletable: Boolean = false
    var reportable: Boolean = false
    var mutable: Boolean = false
    var galleryPath: String? = null

    /**
     * Builds the name <id>_<millis>.mp4 (id 42 gives something like 42_123.mp4), stores the path
     * in galleryPath and returns it; info must be non-null or this throws.
     */
    fun generateGalleryPath(fileManager: FileManager): String? {
        val dir = fileManager.galleryDirectory()
        val fileName = StringBuilder()
            .append(info!!.id)
            .append("_")
            .append(System.currentTimeMillis())
            .append(".mp4")
            .toString()
        val file = fileManager.getFile(dir, fileName)

        galleryPath = file.path()
        return galleryPath
    }
}
