package com.ixdenex.android.file

import android.content.Context
import java.io.File

/** The app's own media folder ("media" under its files folder). */
class MediaEditor(private val context: Context) : FileStore {
    override fun getFolder(): File = File(context.filesDir, "media").apply { mkdirs() }

    override fun getFile(folder: File?, name: String?): MediaFile = MediaFile(File(folder, name.orEmpty()).path)
}
