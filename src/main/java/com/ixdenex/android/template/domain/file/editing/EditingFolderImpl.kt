package com.ixdenex.android.template.domain.file.editing

import app.storage.AbstractFileManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * projectId is a folder name and, in local(), also a file name, so it must be valid as a path
 * segment.
 */
internal class EditingFolderImpl(
    private val fileManager: AbstractFileManager,
    val projectId: String
) : EditingFolder2 {
    // Resolves <root>/editing/<projectId>
    private suspend fun projectFolder() = withContext(Dispatchers.IO) {
        val rootDirectory = fileManager.getManagedRootDir()
        val folder = fileManager.createDirectory(rootDirectory, "editing")
        fileManager.createDirectory(folder, projectId)
    }

    override suspend fun thumbnail(): File = withContext(Dispatchers.IO) {
        val project = projectFolder()
        val folder = fileManager.createDirectory(project, "thumbnail")
        // resolveFile always gets an absolute parent, even if the managed root is relative.
        val absolute = folder.absoluteFile
        fileManager.resolveFile(absolute, "static_preview.jpg")
    }

    override suspend fun lowResPreview(): File = withContext(Dispatchers.IO) {
        val project = projectFolder()
        val folder = fileManager.createDirectory(project, "low_res")
        val absolute = folder.absoluteFile
        fileManager.resolveFile(absolute, "low_res_preview.mp4")
    }

    override suspend fun upload(): File = withContext(Dispatchers.IO) {
        val project = projectFolder()
        val folder = fileManager.createDirectory(project, "ixdenex")
        val absolute = folder.absoluteFile
        fileManager.resolveFile(absolute, "upload.mp4")
    }

    override suspend fun gif(): File = withContext(Dispatchers.IO) {
        val project = projectFolder()
        val folder = fileManager.createDirectory(project, "gif")
        val absolute = folder.absoluteFile
        fileManager.resolveFile(absolute, "animated_preview.gif")
    }

    override suspend fun local(): File = withContext(Dispatchers.IO) {
        val project = projectFolder()
        val folder = fileManager.createDirectory(project, "ixdenex")
        val absolute = folder.absoluteFile
        // The file is named after the project: projectId abc yields editing/abc/ixdenex/abc.mp4,
        // beside upload.mp4 from upload().
        fileManager.resolveFile(absolute, "$projectId.mp4")
    }
}
