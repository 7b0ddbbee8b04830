/*
 * Renders the editor's current timeline into video files through the native compiler, then derives
 * thumbnails and GIFs from the results. The public export overloads choose output files in a
 * per-draft editing folder based on the export option. They drive one or two compile passes
 * through internalExportVideo, which turns the compiler's listener callbacks into a suspending
 * call. exportClips instead rebuilds the editor model around one track slot per video clip before
 * each compile, so it overwrites whatever timeline the shared editor core held. Progress from each
 * pass is scaled into a single 0 to 100 range for the caller.
 */
package com.ixdenex.android.editor.ve.editor.export

import android.content.Context
import android.graphics.Bitmap
import media.clip.AtomicClipParam
import media.clip.AtomicClipResult
import media.clip.ClipSource
import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLEStyCanvas
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoFrameModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.domain.entity.media.MediaType
import com.ixdenex.android.editor.api.file.editing.EditingFolder
import com.ixdenex.android.editor.api.file.editing.createEditingFolder
import com.ixdenex.android.editor.api.gif.GifConverter
import com.ixdenex.android.editor.ve.editor.clip.ClipTimelineMapper
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.editor.player.ExportConfigBuilder
import com.ixdenex.android.editor.ve.extension.commitEdit
import com.bytedance.ies.nlemedia.CompileListener2
import com.bytedance.ies.nlemedia.OutputParam
import exporting.ExportDraftConfig
import exporting.ExportOption
import exporting.ExportParams
import exporting.ExportResult
import logging.Logger
import app.storage.DefaultFileManager
import watermark.WatermarkData
import java.io.File
import java.time.Duration
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The editor core, player and GIF converter passed in are mutated by the methods below, so every
 * call on one instance acts on the same native player, model and converter config.
 */
class VEExporter(
    private val editorCore: EditorCoreApi,
    private val editorPlayer: EditorPlayer,
    private val fileManager: DefaultFileManager,
    private val compileParams: ExportConfigBuilder,
    private val clipMapper: ClipTimelineMapper,
    private val imageCropper: ClipExporter,
    private val gifGenerator: VEGifConverter,
    private val context: Context
) {
    /**
     * Created on first use, then reused for frame extraction, image sets and clip thumbnails.
     */
    private val thumbnailGenerator: VEThumbnailGenerator by lazy { VEThumbnailGenerator() }

    /**
     * Runs the matching compile passes through the ClipSource-returning overload and wraps the
     * result in an ExportResult. The casts hold because that overload builds a MultiFileSource
     * only for Multi and a SingleFileSource for every other option. Only Multi and Thumbnail go on
     * to cut a thumbnail and a GIF from the compiled video.
     */
    suspend fun export(draftConfigParams: ExportDraftConfig, params: ExportParams, onProgress: (progress: Float) -> Unit): ExportResult {
        return withContext(Dispatchers.IO) {

            // Used only by Multi and Thumbnail, to place the images next to the video; the
            // overload called below resolves its own folder from the same name.
            val editingFolder = fileManager.createEditingFolder(draftConfigParams.folderName)

            val result = when (val option = params.option) {
                ExportOption.Preview -> {
                    val data = export(draftConfigParams, option, params.watermarkData, onProgress) as ClipSource.SingleFileSource
                    ExportResult.Single(data.filePath)
                }
                is ExportOption.Multi -> {
                    val data = export(
                        draftConfigParams,
                        option,
                        params.watermarkData,
                        onProgress
                    ) as ClipSource.MultiFileSource

                    // Built from the unwatermarked upload file, not the watermarked local one.
                    val imageSet = generateImageSets(data.uploadFilePath, editingFolder, params)

                    // The pair is (thumbnail, gif), so the GIF path is passed before the thumbnail
                    // path here; if GIF creation failed, both hold the thumbnail path.
                    ExportResult.Multi(
                        data.uploadFilePath,
                        data.localFilePath,
                        imageSet.second,
                        imageSet.first
                    )
                }
                is ExportOption.Single -> {
                    val data = export(
                        draftConfigParams,
                        option,
                        params.watermarkData,
                        onProgress
                    ) as ClipSource.SingleFileSource
                    ExportResult.Single(data.filePath)
                }
                is ExportOption.Thumbnail -> {
                    val data = export(
                        draftConfigParams,
                        option,
                        params.watermarkData,
                        onProgress
                    ) as ClipSource.SingleFileSource
                    // The images come from the same file this option just wrote, which carries no
                    // watermark.
                    val imageSet = generateImageSets(data.filePath, editingFolder, params)
                    ExportResult.Thumbnail(data.filePath, imageSet.second, imageSet.first)
                }
            }
            result
        }
    }

    /**
     * Picks the destination file and compile parameters for each option, compiles, and returns the
     * produced path or paths. Each branch scales the compiler's progress by 100, so a callback
     * value of 0.5 reaches onProgress as 50.
     */
    suspend fun export(
        draftConfigParams: ExportDraftConfig,
        option: ExportOption,
        watermarkData: WatermarkData? = null,
        onProgress: (progress: Float) -> Unit
    ): ClipSource {
        return withContext(Dispatchers.IO) {

            val editingFolder = fileManager.createEditingFolder(draftConfigParams.folderName)
            when (option) {
                is ExportOption.Preview -> {
                    // Preview writes to the low-resolution preview file with no watermark.
                    val file = editingFolder.lowResPreview()
                    internalExportVideo(
                        file,
                        compileParams.createPreviewParams(null, draftConfigParams)
                    ) {
                        onProgress(it * 100f)
                    }
                    ClipSource.SingleFileSource(file.absolutePath)
                }

                is ExportOption.Multi -> {
                    // The first pass writes the upload copy without a watermark at outputQuality
                    // and fills 0 to 40 of the progress range.
                    val outputHiddenFile = editingFolder.upload()
                    internalExportVideo(
                        outputHiddenFile,
                        compileParams.createExportParams(null, draftConfigParams, option.outputQuality)
                    ) { percent -> onProgress(0.4f * percent * 100f) }

                    // Then export again with the watermark
                    val exportedVideoFile = editingFolder.local()
                    // This pass uses exportQuality and fills 40 to 100; halfway through, 0.5 maps
                    // to (0.6 * 0.5 + 0.4) * 100 = 70.
                    internalExportVideo(
                        exportedVideoFile,
                        compileParams.createExportParams(watermarkData, draftConfigParams, option.exportQuality)
                    ) { percent -> onProgress((0.6f * percent + 0.4f) * 100f) }

                    val uploadFilePath = editingFolder.upload().absolutePath
                    ClipSource.MultiFileSource(
                        editingFolder.local().absolutePath,
                        uploadFilePath
                    )
                }

                is ExportOption.Single -> {
                    // Single writes one watermarked file into the local slot at the option's
                    // quality.
                    val exportedVideoFile = editingFolder.local()
                    internalExportVideo(
                        exportedVideoFile,
                        compileParams.createExportParams(watermarkData, draftConfigParams, option.quality)
                    ) { percent ->
                        onProgress(
                            percent * 100f
                        )
                    }
                    ClipSource.SingleFileSource(editingFolder.local().absolutePath)
                }

                is ExportOption.Thumbnail -> {
                    // Thumbnail compiles into the upload slot without a watermark; the outer
                    // export then cuts its images from this file.
                    val thumbnailFile = editingFolder.upload()
                    internalExportVideo(
                        thumbnailFile,
                        compileParams.createExportParams(null, draftConfigParams, option.quality)
                    ) { percent ->
                        onProgress(
                            percent * 100f
                        )
                    }
                    ClipSource.SingleFileSource(editingFolder.upload().absolutePath)
                }
            }
        }
    }

    /**
     * Returns one result per clip that is not marked reused, so the list is shorter than
     * clipParams when any clip is reused, and empty when clipParams is empty. Videos are compiled
     * through the editor and all other media go to the image cropper. Each clip owns an equal
     * slice of the 0 to 100 progress range.
     */
    suspend fun exportClips(
        ixdenexName: String,
        clipParams: List<AtomicClipParam>,
        onProgress: (progress: Float) -> Unit
    ): List<AtomicClipResult> {
        return withContext(Dispatchers.IO) {
            val folder = fileManager.createEditingFolder(ixdenexName)
            // Clears earlier atomic clip output for this name before new clip folders are taken
            // below.
            folder.atomicClipsRootFolder().deleteRecursively()

            val result = clipParams.let {
                val total = it.size.toFloat()
                val outputs = mutableListOf<AtomicClipResult>()
                for ((index, clipParam) in it.withIndex()) {
                    // Each clip's share of the range; with four clips it is 0.25.
                    val weight = 1.0f / total
                    // A reused clip adds nothing to the output list; only its progress slice is
                    // reported as finished.
                    if (clipParam.reused) {
                        // A reused clip reports its whole weight on top of its offset.
                        onProgress(weight * 100f + (index.toFloat() / total) * 100f)
                        continue
                    }

                    // Start of this clip's slice: for index 2 of four clips it is 50, and the
                    // video branch then reports 50 + 25 * progress, ending at 75.
                    val offset = (index.toFloat() / total) * 100f
                    val clipResult =
                        if (clipParam.mediaType == MediaType.VIDEO) {
                            val atomicClipFolder = folder.nextAtomicClip(EditingFolder.Type.Video)
                            // The slot and output parameters both come from the clip parameters;
                            // the compile replaces the editor's tracks with this one slot.
                            val slot = clipMapper.createTrackSlot(clipParam)
                            val param = ExportConfigBuilder.createFromAtomicClip(clipParam)
                            internalCompileSlotAsVideo(
                                clipParam.mediaType,
                                atomicClipFolder,
                                slot,
                                param
                            ) { progress -> onProgress(weight * progress * 100f + offset) }
                        } else {
                            val atomicClipFolder = folder.nextAtomicClip(EditingFolder.Type.Photo)
                            // Every media type other than video takes this path, and its slice is
                            // reported complete only after the cropper returns.
                            val clip = imageCropper.exportClip(
                                atomicClipFolder,
                                clipParam
                            )
                            onProgress(weight * 100f + offset)
                            clip
                        }
                    outputs.add(clipResult)
                }
                outputs
            }
            result
        }
    }

    /**
     * Pulls bitmaps of the given size from the video at the listed millisecond intervals, on the
     * IO dispatcher.
     */
    suspend fun generateFrames(
        videoFile: File,
        intervalsInMs: List<Int>,
        width: Int,
        height: Int
    ):
        List<Bitmap> {
        return withContext(Dispatchers.IO) {
            thumbnailGenerator
                .generateFrames(videoFile.path, width, height, intervalsInMs)
        }
    }

    /**
     * Returns (thumbnail path, GIF path) for the window between thumbnailStartMs and
     * thumbnailEndMs. The still frame is taken at the start time before the GIF is attempted, and
     * a failure there is not caught. A failure while building the GIF is logged, and the thumbnail
     * path then fills both slots.
     */
    private suspend fun generateImageSets(
        videoPath: String,
        editingFolder: EditingFolder,
        params: ExportParams
    ): Pair<String, String> {
        return withContext(Dispatchers.IO) {
            val thumbnailFile = thumbnailGenerator
                .generateBitmapFromVideo(
                    editingFolder.thumbnail(),
                    videoPath,
                    Duration.ofMillis(params.thumbnailStartMs)
                )

            return@withContext try {
                val gifFile =
                    internalGenerateGIF(
                        Duration.ofMillis(params.thumbnailStartMs),
                        Duration.ofMillis(params.thumbnailEndMs),
                        videoPath,
                        editingFolder.gif()
                    )
                thumbnailFile to gifFile
            } catch (err: Exception) {
                Logger.exception(err)
                thumbnailFile to thumbnailFile
            }
        }
    }

    /**
     * Turns a single track slot into a standalone clip file by rebuilding the shared editor model
     * around it and compiling. Afterwards the model holds only this slot, so any timeline
     * previously loaded in the editor core is replaced.
     */
    private suspend fun internalCompileSlotAsVideo(
        mediaType: MediaType,
        folder: EditingFolder.AtomicClip,
        trackSlot: NLETrackSlot,
        outputParam: OutputParam,
        percentage: (percent: Float) -> Unit
    ): AtomicClipResult {
        return withContext(Dispatchers.IO) {

            // Order matters: the slot goes into the emptied main track before that track is
            // re-added to the emptied model, and commitEdit applies both before the compiler reads
            // the model.
            editorCore.mainTrack.clearSlot()
            editorCore.mainTrack.addSlot(trackSlot)
            editorCore.model.clearTrack()
            editorCore.model.addTrack(editorCore.mainTrack)

            // Replaces any cover the previous model carried with a disabled one at frame time 0
            // and ratio 1.
            editorCore.model.cover = NLEVideoFrameModel().apply {
                coverMaterial = NLEStyCanvas().apply {
                    type = NLECanvasType.VIDEO_FRAME
                    image = NLEResourceNode().apply {
                        resourceFile = ""
                        resourceType = NLEResType.IMAGE
                    }
                }
                videoFrameTime = 0
                canvasRatio = 1f
                enable = false
            }

            editorCore.nleEditor.commitEdit()

            // An image compiles into a timestamp-named mp4 in the managed cache because clipFile
            // is later filled with a frame taken from that video; a video compiles straight into
            // clipFile.
            val file = if (mediaType == MediaType.IMAGE) {
                fileManager.resolveFile(fileManager.managedCacheDir, "${System.currentTimeMillis()}.mp4")
            } else {
                folder.clipFile
            }

            val exportedVideo = internalExportVideo(
                file,
                outputParam,
                percentage
            )

            // For video, the thumbnail is a separate file and both paths are returned; for an
            // image, the extracted frame is itself the clip, so only one path is returned.
            if (mediaType != MediaType.IMAGE) {
                // Generate the thumbnail.
                val thumbnail = folder.thumbnailFile
                thumbnailGenerator.generateBitmapFromVideo(thumbnail, exportedVideo)
                AtomicClipResult(folder.clipFile.absolutePath, thumbnail.absolutePath)
            } else {
                thumbnailGenerator.generateBitmapFromVideo(folder.clipFile, exportedVideo)
                // Delete the temp mp4 file.
                fileManager.deleteFile(file)
                AtomicClipResult(folder.clipFile.absolutePath)
            }
        }
    }

    /**
     * Bridges the callback-based native compile into a suspending call that resumes with the
     * output path on success and throws on error. endCompile runs on each exit: after completion,
     * after an error while the caller still waits, and after cancelling. Progress values are
     * forwarded unchanged, and the callers scale them.
     */
    private suspend fun internalExportVideo(
        file: File,
        params: OutputParam,
        onProgress: (progress: Float) -> Unit
    ): String {
        return suspendCancellableCoroutine {
            editorPlayer.nativePlayer.compile(
                file.absolutePath,
                null,
                params,
                object : CompileListener2 {
                    override fun onCompileDone() {
                        Logger.log("Export is Success")
                        editorPlayer.nativePlayer.endCompile()
                        it.resume(file.absolutePath)
                    }

                    override fun onCompileError(
                        errorStatus: Int,
                        errorCode: Int,
                        pipelineError: Float,
                        errorDetail: String?
                    ) {
                        // Every compile error is recorded to Crashlytics, even when the coroutine
                        // has already been cancelled and no caller receives the exception.
                        val error =
                            Throwable("Compile Error: $errorStatus - $errorCode - $pipelineError - $errorDetail")
                        FirebaseCrashlytics.getInstance().recordException(error)

                        // When cancellation has already run its own cleanup, this skips ending the
                        // compile and resuming a second time.
                        if (it.isActive) {
                            editorPlayer.nativePlayer.endCompile()
                            it.resumeWithException(error)
                        }
                    }

                    override fun onCompileProgress(percent: Float) {
                        onProgress(percent)
                    }
                })
            // Cancelling the coroutine stops the native compile first and then ends it.
            it.invokeOnCancellation {
                Logger.log("Export is Cancelled")
                editorPlayer.nativePlayer.cancelCompile()
                editorPlayer.nativePlayer.endCompile()
            }
        }
    }

    /**
     * Writes a GIF of the start-to-end window of the video into outputFile. The window is set on
     * the shared converter's config just before convert runs, and both bounds are narrowed to Int
     * milliseconds.
     */
    private suspend fun internalGenerateGIF(
        start: Duration,
        end: Duration,
        videoFilePath: String,
        outputFile: File
    ): String {
        return withContext(Dispatchers.IO) {
            gifGenerator.config = GifConverter.Config(
                10,
                start.toMillis().toInt(),
                end.toMillis().toInt()
            )
            gifGenerator.convert(videoFilePath, outputFile)
        }
    }
}
