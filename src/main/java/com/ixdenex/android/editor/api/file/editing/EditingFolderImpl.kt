/*
 * Resolves one project's editing artifacts to files under an "editing/<projectId>" folder in the
 * file manager's managed cache directory. Each public method switches to Dispatchers.IO and
 * rebuilds its path through projectFolder, so the class keeps no state beyond its constructor
 * arguments. Atomic clips get numbered subfolders, zip copies them into the upload folder before
 * handing them to runZip, and deleteCachesAfterUpload clears the project's caches but keeps the
 * local copy.
 */
package com.ixdenex.android.editor.api.file.editing

import app.storage.AbstractFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

internal class EditingFolderImpl(
    private val fileManager: AbstractFileManager,
    val projectId: String
) : EditingFolder {
    /**
     * Every accessor passes through here, so the folder chain is resolved again on each call.
     */
    private suspend fun projectFolder(): File = withContext(Dispatchers.IO) {
        val folder = fileManager.createDirectory(fileManager.managedCacheDir, "editing")
        fileManager.createDirectory(folder, projectId)
    }

    private suspend fun uploadFolder(): File = withContext(Dispatchers.IO) {
        fileManager.createDirectory(projectFolder(), "upload")
    }

    override suspend fun thumbnail(): File = withContext(Dispatchers.IO) {
        val folder = fileManager.createDirectory(projectFolder(), "thumbnail")
        fileManager.resolveFile(folder.absoluteFile, "static_preview.jpg")
    }

    override suspend fun lowResPreview(): File = withContext(Dispatchers.IO) {
        val folder = fileManager.createDirectory(projectFolder(), "low_res")
        fileManager.resolveFile(folder.absoluteFile, "low_res_preview.mp4")
    }

    override suspend fun upload(): File = withContext(Dispatchers.IO) {
        val folder = fileManager.createDirectory(projectFolder(), "ixdenex")
        fileManager.resolveFile(folder.absoluteFile, "upload.mp4")
    }

    override suspend fun gif(): File = withContext(Dispatchers.IO) {
        val folder = fileManager.createDirectory(projectFolder(), "gif")
        fileManager.resolveFile(folder.absoluteFile, "animated_preview.gif")
    }

    override suspend fun local(): File = withContext(Dispatchers.IO) {
        val folder = fileManager.createDirectory(projectFolder(), "ixdenex")
        fileManager.resolveFile(folder.absoluteFile, "$projectId.mp4")
    }

    /**
     * The new folder is numbered by the count of existing entries, so with clip_0 and clip_1
     * present the next is clip_2.
     */
    override suspend fun nextAtomicClip(type: EditingFolder.Type): EditingFolder.AtomicClip = withContext(Dispatchers.IO) {
        val directory = fileManager.createDirectory(
            atomicClipsRootFolder(),
            "clip_${atomicClipsFolder().size}"
        )
        // Any type other than Photo takes the video filenames.
        val clipType = if (type == EditingFolder.Type.Photo) {
            EditingFolderTypes.photoType
        } else {
            EditingFolderTypes.videoType
        }
        val clip = fileManager.resolveFile(directory.absoluteFile, clipType.clipFilename)
        val thumbnail = fileManager.resolveFile(directory.absoluteFile, clipType.thumbnailFilename)
        EditingFolder.AtomicClip(clip, thumbnail)
    }

    override suspend fun deleteCachesAfterUpload() {
        withContext(Dispatchers.IO) {
            uploadFolder().deleteRecursively()
            atomicClipsRootFolder().deleteRecursively()
            // These three return files inside their subfolders, so only the file is removed and
            // its folder stays.
            gif().deleteRecursively()
            thumbnail().deleteRecursively()
            lowResPreview().deleteRecursively()
            // upload() and local() share the "ixdenex" folder, so only the upload file is deleted
            // and the local copy stays.
            upload().delete()
        }
    }

    override suspend fun atomicClipsRootFolder(): File = withContext(Dispatchers.IO) {
        fileManager.createDirectory(projectFolder(), "atomic_clips")
    }

    override suspend fun atomicClipsFolder(): List<File> = withContext(Dispatchers.IO) {
        // A null listing becomes an empty list, so nextAtomicClip then starts at clip_0.
        atomicClipsRootFolder().listFiles()?.toList() ?: emptyList()
    }

    override suspend fun zip(clipIds: List<String>, runZip: (File, List<File>) -> Unit): File = withContext(Dispatchers.IO) {
        // Clearing first keeps a previous run's clips and archive out of this one.
        uploadFolder().deleteRecursively()

        // copy atomic clips to upload folder
        val clips = atomicClipsFolder().sortedIfNeeded().zip(clipIds) { file, clipId ->
            val newLocation = File(uploadFolder(), clipId)
            // Clips and ids are paired by position, and pairing stops at the shorter list, so
            // three clips with two ids copy only two.
            file.copyRecursively(newLocation)
            newLocation
        }

        // rename files inside
        val forbidden = "[^A-Za-z0-9_]".toRegex()
        // Only the direct children of each copied clip folder are gathered.
        clips.fold(mutableListOf<File>()) { files, zipDir ->
            files.addAll(zipDir.listFiles()?.toList() ?: emptyList())
            files
        }.forEach {
            // For example "Clip-01 A.mp4" becomes "clip01a.mp4", and the extension keeps its case.
            val renamed = it.nameWithoutExtension.replace(forbidden, "").lowercase(Locale.US)
            val newFile = File(it.parentFile, "$renamed.${it.extension}")
            it.renameTo(newFile)
        }

        // The archive is created beside the copied clip folders inside the upload folder.
        val zipFile = fileManager.resolveFile(uploadFolder(), "$projectId.zip")
        runZip(zipFile, clips)
        return@withContext zipFile
    }
}
