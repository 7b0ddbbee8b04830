package com.ixdenex.android.file

/** A media file of a [FileStore] (it need not exist yet). */
class MediaFile(path: String) : java.io.File(path)
