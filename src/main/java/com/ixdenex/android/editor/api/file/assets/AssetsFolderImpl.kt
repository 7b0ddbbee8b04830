/*
 * Copies an asset tree from AssetManager into a per-type directory under editorAssets in the file
 * manager's data directory, and can delete that folder. prepareAssets creates the type directory,
 * then copyAssets walks the tree recursively, copying files through copyAssetFile and creating
 * directories for the rest. trimIgnoredPrefix makes destination paths relative to the asset root.
 * Errors are logged per entry and never reach the caller.
 */
package com.ixdenex.android.editor.api.file.assets

import android.content.res.AssetManager
import app.storage.AbstractFileManager
import java.io.File
import java.io.FileOutputStream

class AssetsFolderImpl(private val fileManager: AbstractFileManager) : AssetsFolder {
    private val rootFolder by lazy {
        fileManager.createDirectory(fileManager.dataDir, "editorAssets")
    }

    /**
     * Does not overwrite existing assets
     */
    private fun copyAssets(assetManager: AssetManager, destination: File, assetFolderPath: String, path: String) {
        try {
            val assetsInFolder = assetManager.list(path)
            // An empty listing marks a file; a null listing takes the directory branch and visits
            // no children.
            if (assetsInFolder != null && assetsInFolder.isEmpty()) {
                copyAssetFile(assetManager, File(destination, trimIgnoredPrefix(path, assetFolderPath)), path)
            } else {
                fileManager.createDirectory(destination, trimIgnoredPrefix(path, assetFolderPath))
                assetsInFolder?.forEach { copyAssets(assetManager, destination, assetFolderPath, "$path/$it") }
            }
        } catch (e: Throwable) {
            timber.log.Timber.Forest.e(e)
        }
    }

    private fun copyAssetFile(assetManager: AssetManager, destinationFile: File, assetPath: String) {
        try {
            // Existing files are kept, so a rerun only fills in missing ones.
            if (destinationFile.exists()) return
            destinationFile.createNewFile()
            assetManager.open(assetPath).use { inputStream ->
                FileOutputStream(destinationFile).use { outputStream ->
                    inputStream.copyTo(outputStream, 1024)
                    outputStream.flush()
                }
            }
        } catch (e: Throwable) {
            // Removing the partial file lets a later run copy it instead of skipping it.
            destinationFile.delete()
            timber.log.Timber.Forest.e(e)
        }
    }

    private fun trimIgnoredPrefix(path: String, ignorePath: String): String {
        return when {
            // Example: root "editor", path "editor/a/b.png" gives "/a/b.png"; the root itself
            // gives "".
            path.startsWith("$ignorePath/") -> "/" + path.substring(ignorePath.length + 1)
            path == ignorePath -> ""
            else -> path
        }
    }

    override fun clear() {
        // Builds the path directly, so clearing does not trigger the lazy rootFolder creation.
        val existingFolder = File(fileManager.dataDir, "editorAssets")
        if (existingFolder.exists()) {
            existingFolder.deleteRecursively()
        }
    }

    override fun prepareAssets(
        assetManager: AssetManager,
        assetFolderPath: String,
        type: AssetsFolder.AssetType
    ): File {
        val assetDir = fileManager.createDirectory(rootFolder, type.path)
        copyAssets(assetManager, assetDir, assetFolderPath, assetFolderPath)
        return assetDir
    }

    override fun createTypeFolder(type: AssetsFolder.AssetType): File {
        return fileManager.createDirectory(rootFolder, type.path)
    }
}
