/*
 * Copies a tree from the app's bundled assets into a "templateAssets" directory inside the file
 * manager's data directory. copyAssets makes the type subdirectory, then walks the asset tree
 * recursively, making directories for nodes that have children and copying nodes with none as
 * files. Errors are logged instead of thrown, so a failed node leaves the rest of the walk
 * running.
 */
package com.ixdenex.android.template.domain.file.assets

import android.content.res.AssetManager
import app.storage.AbstractFileManager
import logging.Logger
import java.io.File

class AssetsFolderImpl constructor(
    private val fileManager: AbstractFileManager,
) : AssetsFolder {

    /**
     * Created on first use only, so clearAssets can check for the folder without making it.
     */
    private val rootFolder: File by lazy {
        fileManager.createDirectory(fileManager.getDataDir(), "templateAssets")
    }

    private fun copyAssetTree(
        assetManager: AssetManager,
        directory: File,
        ignorePath: String,
        path: String,
    ) {
        try {
            val children = assetManager.list(path)
            // AssetManager.list returns an empty array for a file, so an empty result is treated
            // as a file to copy.
            if (children != null && children.isEmpty()) {
                val outputFile = File(directory, stripPrefix(path, ignorePath))
                copyAssetFile(assetManager, outputFile, path)
            } else {
                fileManager.createDirectory(directory, stripPrefix(path, ignorePath))
                // Each child is handled in its own call with its own try, so one failing child
                // does not stop its siblings.
                children?.indices?.forEach {
                    copyAssetTree(assetManager, directory, ignorePath, "$path/${children[it]}")
                }
            }
        } catch (e: Throwable) {
            Logger.error(e)
        }
    }

    private fun copyAssetFile(assetManager: AssetManager, file: File, path: String) {
        try {
            // Files already present are kept as they are, so a repeat copy never overwrites them.
            if (file.exists()) return
            file.createNewFile()
            assetManager.open(path).use { inputStream ->
                file.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream, bufferSize = 1024)
                    outputStream.flush()
                }
            }
        } catch (e: Throwable) {
            // A partly written file is removed so the existence check above will not skip it next
            // time.
            file.delete()
            Logger.error(e)
        }
    }

    /**
     * Maps an asset path into the destination: with ignorePath "license", "license/a/b.txt" gives
     * "/a/b.txt", and "license" itself gives "", which is the destination folder.
     */
    private fun stripPrefix(path: String, ignorePath: String): String {
        return if (path.startsWith("$ignorePath/")) {
            "/" + path.substring(ignorePath.length + 1)
        } else if (path == ignorePath) {
            ""
        } else {
            path
        }
    }

    override fun clearAssets() {
        // Builds the path directly instead of using rootFolder, so clearing never creates the
        // folder first.
        File(fileManager.getDataDir(), "templateAssets")
            .takeIf { it.exists() }
            ?.deleteRecursively()
    }

    override fun getTypeDirectory(type: AssetsFolder.AssetFolderType): File {
        return fileManager.createDirectory(rootFolder, type.path)
    }

    override fun copyAssets(
        assetManager: AssetManager,
        assetFolderPath: String,
        type: AssetsFolder.AssetFolderType,
    ): File {
        val destination = fileManager.createDirectory(rootFolder, type.path)
        copyAssetTree(assetManager, destination, assetFolderPath, assetFolderPath)
        return destination
    }
}
