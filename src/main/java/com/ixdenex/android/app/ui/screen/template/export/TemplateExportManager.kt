/*
 * Turns an editing project into exported files chosen by the export option. The template player
 * renders the project and reports progress, and for full and upload-only exports a still frame and
 * a GIF preview are then made from the rendered upload video. Full exports also pass the local
 * file to the file manager to save. A failed GIF conversion is logged and replaced by the still
 * image, while failures in rendering, the still frame or the path casts reach the caller.
 */
package com.ixdenex.android.app.ui.screen.template.export

import com.ixdenex.android.editor.api.gif.GifConverter
import com.ixdenex.android.editor.ve.editor.export.VEGifConverter
import com.ixdenex.android.editor.ve.editor.export.VEThumbnailGenerator
import template.editing.FilePathSelection
import template.editing.TemplateExportOption
import template.editing.TemplateExportParams
import template.editing.TemplateFileSet
import com.ixdenex.android.template.domain.file.editing.EditingFolder2
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.storage.DefaultFileManager
import app.storage.SaveTarget
import java.io.File
import java.time.Duration
import javax.inject.Inject

class TemplateExportManager @Inject constructor(
    private val templatePlayer: TemplatePlayer,
    private val thumbnailGenerator: VEThumbnailGenerator,
    private val gifGenerator: VEGifConverter,
    private val fileManager: DefaultFileManager
) {

    suspend fun export(
        exportParams: TemplateExportParams,
        uploadProgress: (Int) -> Unit
    ): TemplateFileSet {
        // Scales the player's float progress by 100 and truncates it, so 0.457 becomes 45.
        val progressCallback = { percentage: Float -> uploadProgress((percentage * 100).toInt()) }
        val result = when (val option = exportParams.option) {
            is TemplateExportOption.Full -> {
                val pathSelection = templatePlayer.exportProject(
                    option,
                    exportParams.editingFolder,
                    progressCallback
                )
                // A FullOption export must return FilePathSelection.Multi. Any other result throws
                // ClassCastException here, and the cast lets the following lines read both paths.
                pathSelection as FilePathSelection.Multi
                // The still frame and GIF are taken from the upload file, not the local file.
                val mediaFiles = generateImageSets(
                    pathSelection.uploadFilePath,
                    exportParams.editingFolder,
                    exportParams
                )
                // The pair's first value is the still image path and its second is the GIF path,
                // which equals the still path when conversion failed.
                val fileSet = TemplateFileSet.Full(
                    uploadFilePath = pathSelection.uploadFilePath,
                    localFilePath = pathSelection.localFilePath,
                    gifPreviewFilePath = mediaFiles.second,
                    imageFilePath = mediaFiles.first
                )
                // Only the local file is saved here, and the return value of saveMedia is not used
                // before the file set is returned.
                fileManager.saveMedia(
                    File(fileSet.localFilePath),
                    SaveTarget.FolderTarget(""),
                    null
                )
                fileSet
            }
            is TemplateExportOption.ThumbnailPreview -> {
                val pathSelection = templatePlayer.exportProject(
                    option,
                    exportParams.editingFolder,
                    progressCallback
                )
                // Thumbnail and upload-only exports must return FilePathSelection.Single.
                pathSelection as FilePathSelection.Single
                // A thumbnail export makes no preview images and keeps only the rendered path.
                TemplateFileSet.Thumbnail(
                    localFilePath = pathSelection.filePath
                )
            }
            is TemplateExportOption.UploadOnly -> {
                val pathSelection = templatePlayer.exportProject(
                    option,
                    exportParams.editingFolder,
                    progressCallback
                )
                // Same cast rule as the full export: any result other than Single throws
                // ClassCastException.
                pathSelection as FilePathSelection.Single
                // The single rendered file serves both as the upload file and as the source of
                // both previews.
                val mediaFiles = generateImageSets(
                    pathSelection.filePath,
                    exportParams.editingFolder,
                    exportParams
                )
                TemplateFileSet.UploadOnly(
                     uploadFilePath = pathSelection.filePath,
                     gifPreviewFilePath = mediaFiles.second,
                     staticPreviewFilePath = mediaFiles.first
                )
            }
        }

        return result
    }

    /**
     * Runs on the IO dispatcher and returns (still image path, GIF path). A failure in the still
     * frame propagates, since only the GIF step is wrapped in try.
     */
    private suspend fun generateImageSets(
        videoPath: String,
        editingFolder: EditingFolder2,
        params: TemplateExportParams
    ): Pair<String, String> {
        return withContext(Dispatchers.IO) {
            val imagePreviewFilePath = thumbnailGenerator.generateBitmapFromVideo(
                outputFile = editingFolder.thumbnail(),
                videoPath = videoPath,
                at = params.thumbnailStartMs
            )

            // If GIF fails to convert, use the video bitmap as the preview image
            var gifFilePath: String = imagePreviewFilePath

            try {
                // The GIF covers the span from thumbnailStartMs to thumbnailEndMs, and the still
                // frame is taken at that same start.
                gifFilePath = internalGenerateGif(
                    start = params.thumbnailStartMs,
                    end = params.thumbnailEndMs,
                    videoFilePath = videoPath,
                    outputFile = editingFolder.gif()
                )
            } catch (throwable: Throwable) {
                Logger.error(throwable)
            }
            Pair(imagePreviewFilePath, gifFilePath)
        }
    }

    private suspend fun internalGenerateGif(
        start: Duration,
        end: Duration,
        videoFilePath: String,
        outputFile: File
    ): String {
        // The config is assigned on the injected converter before convert is called, so these two
        // steps must stay in this order. Durations become whole milliseconds cut to Int, so 1.5
        // seconds gives fromMS 1500, and frames are requested at 10 per second.
        return withContext(Dispatchers.Default) {
            gifGenerator.config =
                GifConverter.Config(
                    framesPerSecond = 10,
                    fromMS = start.toMillis().toInt(),
                    toMS = end.toMillis().toInt()
                )
            gifGenerator.convert(
                input = videoFilePath,
                outputFile = outputFile
            )
        }
    }

}
