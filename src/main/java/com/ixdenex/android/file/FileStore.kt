package com.ixdenex.android.file

import java.io.File

/** A folder of the app's media files. */
interface FileStore {
    fun getFolder(): File

    /** [name] in [folder]; with no folder, [name] is the file's own path. */
    fun getFile(folder: File?, name: String?): MediaFile
}
