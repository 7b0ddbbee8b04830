/*
 * Provides file manager extensions that create the shooting directory under the managed cache and
 * build per-project shooting folders.
 */
package com.ixdenex.android.editor.api.file.shooting

import app.storage.AbstractFileManager
import java.io.File

fun AbstractFileManager.shootingFolder(projectId: String): ShootingFolder {
    return ShootingFolderImpl(this, projectId)
}

fun AbstractFileManager.shootingDirectory(): File {
    val cacheDir = managedCacheDir
    return createDirectory(cacheDir, "shooting")
}
