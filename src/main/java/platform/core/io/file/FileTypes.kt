package platform.core.io.file

import fileio.FileHandle

enum class FileType {
    File,
    Directory
}

enum class TextEncoding(val charsetName: String) {
    Utf8("UTF-8")
}

/** What a path holds: its handle, type and size in bytes (null for a directory). */
class FileInfo(val file: FileHandle, val type: FileType, val size: Long?)
