package com.ixdenex.android.app.ui.screen.template.export

import com.ixdenex.android.editor.api.gif.GifConverter
import com.ixdenex.android.editor.ve.editor.export.VEGifConverter
import com.ixdenex.android.editor.ve.editor.export.VEThumbnailGenerator
import com.ixdenex.android.template.domain.data.ExportResult
import template.editing.TemplateExportOption
import template.editing.TemplateExportParams
import template.editing.TemplateFileSet
import com.ixdenex.android.template.domain.file.editing.EditingFolder
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.storage.DefaultFileManager
import storage.MediaType
import java.io.File
import java.time.Duration

class TemplateExportManager constructor(
    private val templatePlayer: TemplatePlayer,
    private val thumbnailGenerator: VEThumbnailGenerator,
    private val gifGenerator: VEGifConverter,
    private val fileManager: DefaultFileManager
) {

    /**
     * Exports with the player and builds the file set that matches the option.
     */
    suspend fun export(
        exportParams: TemplateExportParams,
        uploadProgress: (Int) -> Unit
    ): TemplateFileSet {
        // The player reports progress as a fraction, so 0.425 becomes 42. The value is truncated,
        // not rounded.
        val progressCallback = { percentage: Float -> uploadProgress((percentage * 100).toInt()) }
        val result = when (val option = exportParams.option) {
            is TemplateExportOption.FullOption -> {
                val pathSelection = templatePlayer.exportProject(
                    option,
                    exportParams.editingFolder,
                    progressCallback
                )
                // A FullOption export must return ExportResult.Multi. Any other result throws
                // ClassCastException here, and the cast lets the following lines read both paths.
                pathSelection as ExportResult.Multi
                val mediaFiles = generateImageSets(
                    pathSelection.uploadFilePath,
                    exportParams.editingFolder,
                    exportParams
                )
                val fileSet = TemplateFileSet.Full(
                    uploadFilePath = pathSelection.uploadFilePath,
                    localFilePath = pathSelection.localFilePath,
                    previewGifPath = mediaFiles.second,
                    previewImagePath = mediaFiles.first
                )
                // Only the full export copies its local file into the gallery. Upload-only files
                // are never saved there.
                fileManager.saveMedia(
                    file = File(fileSet.localFilePath),
                    type = MediaType.Gallery.Video,
                    onProgress = null
                )
                fileSet
            }
            is TemplateExportOption.ThumbnailPreviewOption -> {
                val pathSelection = templatePlayer.exportProject(
                    option,
                    exportParams.editingFolder,
                    progressCallback
                )
                // Thumbnail and upload-only exports must return ExportResult.Single.
                pathSelection as ExportResult.Single
                TemplateFileSet.Thumbnail(
                    filePath = pathSelection.filePath
                )
            }
            is TemplateExportOption.UploadOnlyOption -> {
                val pathSelection = templatePlayer.exportProject(
                    option,
                    exportParams.editingFolder,
                    progressCallback
                )
                pathSelection as ExportResult.Single
                val mediaFiles = generateImageSets(
                    pathSelection.filePath,
                    exportParams.editingFolder,
                    exportParams
                )
                TemplateFileSet.UploadOnly(
                     filePath = pathSelection.filePath,
                     previewGifPath = mediaFiles.second,
                     previewImagePath = mediaFiles.first
                )
            }
        }

        return result
    }

    private suspend fun generateImageSets(
        videoPath: String,
        editingFolder: EditingFolder,
        params: TemplateExportParams
    ): Pair<String, String> {
        return withContext(Dispatchers.IO) {
            // The still frame comes from thumbnailStartMs, the same point where the GIF begins.
            val imagePreviewFilePath = thumbnailGenerator.generateBitmapFromVideo(
                outputFile = editingFolder.thumbnail(),
                inputVideoFilePath = videoPath,
                timeMs = params.thumbnailStartMs
            )

            // If GIF fails to convert, use the video bitmap as the preview image
            var gifFilePath: String = imagePreviewFilePath

            // Any failure while making the GIF is logged and not rethrown, so the export still
            // succeeds. Both pair entries then hold the thumbnail path.
            try {
                gifFilePath = internalGenerateGif(
                    start = params.thumbnailStartMs,
                    end = params.thumbnailEndMs,
                    videoFilePath = videoPath,
                    outputFile = editingFolder.gif()
                )
            } catch (throwable: Throwable) {
                Logger.error(throwable)
            }
            // The first entry is the still image and the second is the GIF. Callers map them to
            // previewImagePath and previewGifPath.
            Pair(imagePreviewFilePath, gifFilePath)
        }
    }

    private suspend fun internalGenerateGif(
        start: Duration,
        end: Duration,
        videoFilePath: String,
        outputFile: File
    ): String {
        return withContext(Dispatchers.Default) {
            // The converter is configured before convert, so each call uses these bounds at 10
            // fps. A 1.5 s start becomes 1500 ms as an Int.
            gifGenerator.setConfig(
                GifConverter.Config(
                    framerate = 10,
                    start = start.toMillis().toInt(),
                    end = end.toMillis().toInt()
                )
            )
            gifGenerator.convert(
                videoFilePath = videoFilePath,
                outputFile = outputFile
            )
        }
    }

}
