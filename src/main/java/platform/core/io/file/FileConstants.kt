package platform.core.io.file

import fileio.FileHandle
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipInputStream

/**
 * File system operations on paths (java.io underneath).
 */
object FileConstants {
    fun pathSeparator(): String = File.separator

    fun fileExists(file: FileHandle): Boolean = file.file.exists()

    fun pathExists(path: String): Boolean = File(path).exists()

    /** Deletes the file or the whole directory tree; true if nothing is left. */
    fun removeFile(file: FileHandle): Boolean = removePath(file.path)

    fun removePath(path: String): Boolean {
        val file = File(path)
        if (!file.exists()) return true
        return file.deleteRecursively()
    }

    fun rename(from: String, to: String): Boolean = File(from).renameTo(File(to))

    /** Copies [from] to [to] (replacing it) and then deletes [from]; true if both steps worked. */
    fun forceMove(from: FileHandle, to: FileHandle): Boolean {
        val source = from.file
        if (!source.exists()) return false
        val copied = try {
            source.copyRecursively(to.file, overwrite = true)
        } catch (e: IOException) {
            false
        }
        return copied && source.deleteRecursively()
    }

    fun getFileInfo(path: String): FileInfo? {
        val file = File(path)
        if (!file.exists()) return null
        return if (file.isDirectory) {
            FileInfo(FileHandle(file), FileType.Directory, null)
        } else {
            FileInfo(FileHandle(file), FileType.File, file.length())
        }
    }

    /** The entries directly inside the directory, or null if it is not one. */
    fun listFileInfos(path: String): List<FileInfo>? {
        val children = File(path).listFiles() ?: return null
        return children.mapNotNull { getFileInfo(it.path) }
    }

    /** Every file and directory below [path], as full paths; null if it is not a directory. */
    fun listDescendantPaths(path: String): List<String>? {
        val root = File(path)
        if (!root.isDirectory) return null
        return root.walkTopDown().filter { it != root }.map { it.path }.toList()
    }

    fun writeText(path: String, text: String, overwrite: Boolean, encoding: TextEncoding) {
        val file = File(path)
        file.parentFile?.mkdirs()
        val charset = Charset.forName(encoding.charsetName)
        if (overwrite) file.writeText(text, charset) else file.appendText(text, charset)
    }

    /** Unpacks the zip at [zipPath] into [targetDir]. */
    fun unzip(zipPath: String, targetDir: String) {
        val target = File(targetDir)
        target.mkdirs()
        val targetPath = target.canonicalPath
        ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(target, entry.name)
                val outPath = out.canonicalPath
                if (outPath != targetPath && !outPath.startsWith(targetPath + File.separator)) {
                    throw IOException("Zip entry is outside the target directory: ${entry.name}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zip.copyTo(it) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
