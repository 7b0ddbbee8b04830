package com.ixdenex.android.file

import java.io.File

/** A folder of the app's media files. */
interface FileStore {
    fun getFolder(): File

    fun getFile(folder: File, name: String): MediaFile
}
