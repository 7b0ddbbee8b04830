/*
 * Provides stream and file helpers built on the FileConstants platform layer. The two copy methods
 * share the same 8 KB read-write loop, and one of them also feeds a SHA-256 hasher; both close the
 * sink when done. Deletion falls back on moveFile to rename a stubborn path aside. unzipFile ties
 * the pieces together: it unzips into a sibling temporary folder built by appendSuffix, writes a
 * tag file listing its contents, then renames that folder over the target, using deleteFile to
 * clean up on failure.
 */
package app.files

import effect.util.ensureTrailingSeparator
import fileio.ByteSink
import fileio.ByteSource
import fileio.FileHandle
import hashing.Hasher
import logging.Logger
import platform.core.hash.Sha256Hasher
import platform.core.io.file.FileConstants
import platform.core.io.file.FileType
import platform.core.io.file.TextEncoding
import java.util.ArrayList

object FileUtils2 {
    // 从 sourceStream 复制到 targetStream, entrySize 用来在复制大文件时回调进度
    fun copyStream(sourceStream: ByteSource, targetStream: ByteSink, entrySize: Long, progressCallback: ((Int, Long) -> Unit)?): Long {
        // Reads in 8 KB chunks; the loop ends as soon as read returns zero or a negative count.
        val bytes = ByteArray(8 * 1024)
        var count = sourceStream.read(bytes, 0, bytes.size)
        var readByteSize = 0L
        while (count > 0) {
            targetStream.write(bytes, 0, count)
            readByteSize += count
            // Progress is a whole percent, reported only while fewer than entrySize bytes are done
            // and entrySize is positive; e.g. 4096 of 10000 bytes gives 40. A zero or negative
            // size skips these calls entirely.
            if (readByteSize < entrySize && entrySize > 0) progressCallback?.invoke(((readByteSize.toFloat() / entrySize) * 100).toInt(), entrySize)
            count = sourceStream.read(bytes, 0, bytes.size)
        }
        // The 100 call fires even for an empty source or a zero entrySize, so callers always see
        // completion once the loop ends.
        progressCallback?.invoke(100, entrySize)
        targetStream.flush()
        // The sink is closed here, so callers must not reuse targetStream; the source is left open
        // for the caller. Returns the number of bytes copied.
        targetStream.close()
        return readByteSize
    }

    //给指定的path追加后缀，以分隔符结尾时后缀加在分隔符之前
    fun appendSuffix(path: String?, suffix: String): String? {
        return if (path != null) {
            // Example: a target named a followed by the separator, with suffix _tmp, becomes a_tmp
            // followed by the separator, keeping a directory-style path.
            if (path.endsWith(FileConstants.pathSeparator())) {
                path.dropLast(1) + suffix + FileConstants.pathSeparator()
            } else {
                "$path$suffix"
            }
        } else {
            // Null in gives null out; unzipFile treats that as failure.
            null
        }
    }

    // 删除 f，如果失败则重命名为 f_dirty
    fun deleteFile(file: FileHandle?): Boolean {
        return if (file != null) {
            // The return value reports only this first removal; a false result can still leave the
            // file moved to the _dirty name rather than in place.
            val deleteRet = FileConstants.removeFile(file)
            if (!deleteRet && FileConstants.fileExists(file)) {
                Logger.w("FileUtils", "remove file: ${file.path} failed!")
                // Passing true lets a failed rename fall through to forceMove.
                moveFile(file.path, file.path + "_dirty", true) // 把删除失败的文件 move 出来
            }
            deleteRet
        } else {
            false
        }
    }

    // 删除 f，如果失败则重命名为 f_dirty
    fun deleteFile(filePath: String?): Boolean {
        return if (filePath != null) {
            // Same flow as the FileHandle overload, but on a path string using removePath and
            // pathExists.
            val deleteRet = FileConstants.removePath(filePath)
            if (!deleteRet && FileConstants.pathExists(filePath)) {
                Logger.w("FileUtils", "remove file: $filePath failed!")
                moveFile(filePath, "${filePath}_dirty", true) // 把删除失败的文件 move 出来
            }
            deleteRet
        } else {
            false
        }
    }

    // 把 f 移动到 destPath，重命名失败且 waitAndRetry 为 true 时改用备用方式移动
    fun moveFile(f: String?, destPath: String, waitAndRetry: Boolean): Boolean {
        return if (f != null) {
            // A plain rename is tried first, and its success ends the call.
            return if (FileConstants.rename(f, destPath)) {
                true
            } else {
                if (waitAndRetry) FileConstants.forceMove(FileHandle(f), FileHandle(destPath))
                else false
            }
        } else {
            false
        }
    }

    // 获取文件或目录的大小，不存在时返回 0
    fun getFileSize(filePath: String?): Long {
        return if (filePath != null) {
            // A null path and a missing path both give 0, so callers cannot tell absence from an
            // empty file.
            val effectFile = FileConstants.getFileInfo(filePath)
            if (effectFile != null) {
                if (effectFile.type == FileType.Directory) {
                    var totalSize = 0L
                    // Directories are summed recursively, each subdirectory through its own
                    // getFileSize call; a null listing or a null entry size counts as 0. Example:
                    // files of 10 and 20 bytes plus a subfolder holding 5 bytes give 35.
                    FileConstants.listFileInfos(filePath)?.forEach {
                        totalSize += if (it.type == FileType.Directory) {
                            getFileSize(it.file.path)
                        } else {
                            it.size ?: 0L
                        }
                    }
                    totalSize
                } else {
                    effectFile.size ?: 0L
                }
            } else {
                0L
            }
        } else {
            0L
        }
    }

    // 从 sourceStream 复制到 targetStream, entrySize 用来在复制大文件时回调进度
    fun copyStreamAndHash(sourceStream: ByteSource, targetStream: ByteSink, entrySize: Long, progressCallback: ((Int, Long) -> Unit)?): String? {
        // Each chunk goes to the sink and to the hasher in the same order, so the digest covers
        // exactly the bytes written.
        val sha256: Hasher = Sha256Hasher()
        val bytes = ByteArray(8 * 1024)
        var count = sourceStream.read(bytes, 0, bytes.size)
        var readByteSize = 0L
        while (count > 0) {
            targetStream.write(bytes, 0, count)
            readByteSize += count
            sha256.update(bytes, 0, count)
            if (readByteSize < entrySize && entrySize > 0) progressCallback?.invoke(((readByteSize.toFloat() / entrySize) * 100).toInt(), entrySize)
            count = sourceStream.read(bytes, 0, bytes.size)
        }
        progressCallback?.invoke(100, entrySize)
        // The digest is taken before the sink is closed; the returned text is the hex form of the
        // 32-byte SHA-256 result.
        val hashRet = sha256.digest()
        targetStream.flush()
        targetStream.close()
        return encoding.HexEncoder.toHex(hashRet)
    }

    /**
     * unzip the file into a new sandbox path, last move it into the old dir, it can keep file not broken
     */
    fun unzipFile(zipFilePath: String, unzipFileFolderPath: String): Boolean {
        // Blank arguments return false before the disk is touched.
        if (zipFilePath.isBlank() || unzipFileFolderPath.isBlank()) {
            return false
        }
        // The work folder is a sibling with _tmp appended, e.g. a target named a unzips into
        // a_tmp.
        val tempUnzipFileFolderPath = appendSuffix(unzipFileFolderPath, "_tmp")
        if (tempUnzipFileFolderPath.isNullOrBlank()) {
            return false
        }
        try {
            // Clears any leftover temp folder from an earlier run before unzipping into it.
            deleteFile(tempUnzipFileFolderPath)
            FileConstants.unzip(zipFilePath, tempUnzipFileFolderPath)

            // 创建子孙节点文件
            val startTs = System.currentTimeMillis()
            val childrenTagFilePath = (tempUnzipFileFolderPath.ensureTrailingSeparator()) + "effect_platform_children.tag"
            var children: ArrayList<String>? = null
            try {
                // Descendants are listed before the tag file is written. Each path has the temp
                // folder prefix stripped, so it stays valid under the final folder after the move.
                // The list is joined with joinToString's default comma-space separator.
                children = FileConstants.listDescendantPaths(tempUnzipFileFolderPath)?.map {
                    it.removePrefix(tempUnzipFileFolderPath)
                }?.toCollection(ArrayList())
                if (children != null) {
                    FileConstants.writeText(childrenTagFilePath, children.joinToString(), true, TextEncoding.Utf8)
                }
                Logger.i("writeEffect", "write effect: $tempUnzipFileFolderPath children count: ${children?.size} time cost: ${System.currentTimeMillis() - startTs} ms")
            } catch (e: Exception) {
                Logger.e("writeEffect", "write effect: $tempUnzipFileFolderPath children tag file failed!", e)
                FileConstants.removePath(childrenTagFilePath) // 删掉
            }

            // The move has no forceMove fallback; if the rename fails, both the temp folder and
            // the target are deleted, so the target loses its previous contents.
            if (moveFile(tempUnzipFileFolderPath, unzipFileFolderPath, false)) {
                return true
            } else {
                deleteFile(tempUnzipFileFolderPath)
                deleteFile(unzipFileFolderPath)
                return false
            }
        } catch (e: Exception) {
            try {
                deleteFile(tempUnzipFileFolderPath)
            } catch (ignored: Exception) {
            }
            try {
                deleteFile(unzipFileFolderPath)
            } catch (ignored: Exception) {
            }
            throw e
        }
    }
}
