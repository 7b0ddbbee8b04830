/*
 * Places a project's captured segments and output video in a per-project directory under the
 * shared shooting directory. Each method rebuilds the workspace on the IO dispatcher, then
 * resolves a file name prefixed with projectId.
 */
package com.ixdenex.android.editor.api.file.shooting

import app.storage.AbstractFileManager
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShootingFolderImpl(
    private val fileManager: AbstractFileManager,
    val projectId: String
) : ShootingFolder {

    override suspend fun workspace(): File {
        return withContext(Dispatchers.IO) {
            val cacheDir = fileManager.shootingDirectory()
            fileManager.createDirectory(cacheDir, projectId)
        }
    }

    override suspend fun nextSegment(type: ShootingFolder.Type): File {
        return withContext(Dispatchers.IO) {
            // Photo segments get jpg and video segments get mp4.
            val extension = when (type) {
                ShootingFolder.Type.Photo -> "jpg"
                ShootingFolder.Type.Video -> "mp4"
            }
            val workspace = workspace()
            // The name embeds the current time in milliseconds, such as p1_123.jpg, so two calls
            // in the same millisecond with the same type resolve to the same file.
            fileManager.resolveFile(
                workspace.absoluteFile,
                "${projectId}_${Calendar.getInstance().timeInMillis}.${extension}"
            )
        }
    }

    override suspend fun outputVideo(): File {
        return withContext(Dispatchers.IO) {
            val workspace = workspace()
            // The name is fixed, so repeated calls return the same path, p1_output.mp4.
            return@withContext fileManager.resolveFile(workspace.absoluteFile, "${projectId}_output.mp4")
        }
    }
}
