/*
 * Places a project's export videos in a per-project directory under the file manager's managed
 * cache. workspace passes each level, saving, ixdenex and then projectId, through createDirectory
 * on the IO dispatcher. Both file methods call workspace before resolving a name, so that chain
 * runs on every call.
 */
package com.ixdenex.android.editor.api.file.saving

import app.storage.AbstractFileManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SavingIxdenexFolderImpl(
    private val fileManager: AbstractFileManager,
    val projectId: String
) : SavingFolder {
    /**
     * Builds managedMediaCacheDir/saving/ixdenex/projectId, passing each level through
     * createDirectory on the IO dispatcher.
     */
    suspend fun workspace(): File {
        return withContext(Dispatchers.IO) {
            fileManager.createDirectory(
                fileManager.createDirectory(fileManager.managedCacheDir, "saving"), "ixdenex"
            ).let { fileManager.createDirectory(it, projectId) }
        }
    }

    override suspend fun watermarked(): File {
        // For projectId p1 this resolves p1.mp4 inside the workspace.
        return fileManager.resolveFile(workspace(), "${projectId}.mp4")
    }

    override suspend fun original(): File {
        // Differs from watermarked only by the suffix, giving p1_original.mp4.
        return fileManager.resolveFile(workspace(), "${projectId}_original.mp4")
    }
}
