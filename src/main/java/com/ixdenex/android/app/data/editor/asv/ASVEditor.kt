/*
 * Wraps a short-video editing SDK: it builds or reopens a project config JSON from a draft's
 * clips, binds playback to a TextureView, keeps clips, music, filters, subtitles and a paint
 * canvas in sync, and exports the result. The config path and the preview size are not held in
 * fields but in ProjectStore, backed by the saved-state registry, so projectJsonFile and
 * displayDimension always read through it. The expected order is that initEditor creates the
 * editor, setPreviewSurface initializes it and pushes the draft's clips, and exportProject may
 * crop clips before doOnCropAllClipsComplete runs one or two composes. Each compose first rewrites
 * a config JSON on disk, either the output size, blur entries or a low-res copy. Export progress
 * is split into ranges: cropping reports 0–30, the non-watermarked compose starts at 30 and the
 * watermarked compose covers 70–100.
 */
package com.ixdenex.android.app.data.editor.asv

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.savedstate.SavedStateRegistryOwner
import com.aliyun.svideosdk.common.AliyunIThumbnailFetcher
import com.aliyun.svideosdk.common.impl.AliyunThumbnailFetcherFactory
import com.aliyun.svideosdk.common.struct.common.AliyunClip
import com.aliyun.svideosdk.common.struct.common.AliyunImageClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.common.struct.effect.ActionBase
import com.aliyun.svideosdk.common.struct.effect.ActionScale
import com.aliyun.svideosdk.common.struct.effect.ActionTranslate
import com.aliyun.svideosdk.common.struct.effect.EffectBean
import com.aliyun.svideosdk.crop.impl.AliyunCropCreator
import com.aliyun.svideosdk.editor.AliyunICanvasController
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.aliyun.svideosdk.editor.AliyunPasterManager
import com.aliyun.svideosdk.editor.EditorCallBack
import com.aliyun.svideosdk.editor.EffectType
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory
import com.aliyun.svideosdk.editor.impl.AliyunVodCompose
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.ixdenex.android.app.data.analytics.EditorAnalytics
import com.ixdenex.android.app.data.editor.EditorEventListener
import com.ixdenex.android.app.data.editor.ExportProjectParams
import com.ixdenex.android.app.data.editor.PreviewListener
import com.ixdenex.android.app.data.editor.ProjectExportOption
import com.ixdenex.android.app.data.editor.ProjectExportResult
import com.ixdenex.android.app.data.editor.asv.gif.AndroidMediaGifConverter
import com.ixdenex.android.app.data.editor.asv.gif.GifConverter
import com.ixdenex.android.app.data.editor.asv.gif.ThumbnailGenerator
import com.ixdenex.android.app.data.editor.asv.ktx.AliyunComposerHelper
import com.ixdenex.android.app.data.editor.asv.ktx.composeAsync
import com.ixdenex.android.app.data.editor.asv.ktx.composePreviewAsync
import com.ixdenex.android.app.data.editor.asv.ktx.createCropParam
import com.ixdenex.android.app.data.editor.asv.ktx.cropAsync
import com.ixdenex.android.app.data.editor.exportHeight
import com.ixdenex.android.app.data.editor.exportWidth
import com.ixdenex.android.app.data.editor.isAtomic
import imaging.BitmapFiles
import app.util2.DateUtils as DateFormatter
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.camera.Resolution
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.media.MediaType
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import storage.BaseFileManager

/**
 * Holds at most one SDK editor at a time; most members reach it through the nullable editor field,
 * so calling them before initEditor does nothing rather than failing.
 */
class ASVEditor(
    private val fileManager: BaseFileManager,
    private val context: Context,
    registryOwner: SavedStateRegistryOwner
) {

    /*
    Records touch-ups on the paint canvas so that undo can drop the latest one
     */
    private val touchHistory: MutableList<Boolean> = mutableListOf()

    /**
     * Aspect-ratio code copied from CameraConfig in initEditor and captureFirstFrame;
     * prepareForAtomicClips maps 1 to square, 3 to landscape and anything else, including this
     * default of 2, to portrait.
     */
    private var ratioMode: Int = 2

    /**
     * Built only on first use, by generateGifThumbnail.
     */
    private val gifGenerator: AndroidMediaGifConverter by lazy { AndroidMediaGifConverter(context) }
    /**
     * Built only on first use, by generateStaticThumbnail.
     */
    private val thumbnailGenerator: ThumbnailGenerator by lazy { ThumbnailGenerator(context) }

    /**
     * When blurEnabled, writes one blur-background entry into every clip of the first track of the
     * project JSON and returns the same file. A missing project path throws
     * IllegalArgumentException, but a missing file or a parsing or write failure inside the try is
     * printed and swallowed, and the file comes back unchanged. Example: three clips get mStreamId
     * 1, 2 and 3, each with radius 4 over 0–30000 ms. These are the same values restorePlayback
     * applies to the live preview.
     */
    private fun addBlurBackgrounds(): File {
        val projectJsonFile = projectJsonFile ?: throw IllegalArgumentException("Project json is null.")

        if (blurEnabled) {
            try {
                check(projectJsonFile.exists()) { "Project json file not found." }
                val gson = GsonBuilder().create()
                val configJson = JsonReader(FileReader(projectJsonFile.path)).use { JsonParser.parseReader(it) }.asJsonObject
                if (configJson.i()) throw IllegalStateException("Project json file not found.")
                val trackJsonArray = configJson.getAsJsonArray("mTrackList")
                if (trackJsonArray.h() && trackJsonArray.size() > 0) {
                    val clipJsonArray = trackJsonArray.m(0).asJsonObject.getAsJsonArray("mClipList")
                    if (clipJsonArray.size() > 0) {
                        // JsonObject.add replaces any existing mBlurBackgrounds member, so running
                        // this again leaves one entry per clip rather than stacking them.
                        clipJsonArray.forEachIndexed { index, jsonElement ->
                            val blurJsonArray = JsonArray()
                            val blurJsonObject = JsonObject().apply {
                                addProperty("mBlurRadius", 4)
                                addProperty("mDurationMills", 30_000)
                                addProperty("mId", 0)
                                addProperty("mStartTimeMills", 0)
                                addProperty("mStreamId", index + 1)
                            }
                            blurJsonArray.l(blurJsonObject)
                            jsonElement.asJsonObject.add("mBlurBackgrounds", blurJsonArray)
                        }
                        // The file is written back only when the first track has at least one
                        // clip; otherwise the file on disk is not touched.
                        FileWriter(projectJsonFile).use { fileWriter ->
                            gson.toJson(configJson, fileWriter)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return projectJsonFile
    }

    /**
     * Replaced on every initEditor call, which stops the previous instance before creating the
     * next one.
     */
    private var editor: AliyunIEditor? = null
    /**
     * Created by the first attachCanvas call at the parent's size and reused by later calls.
     */
    private var canvasController: AliyunICanvasController? = null

    //project meta data
    private var videoParam: AliyunVideoParam? = null
    /**
     * The music most recently applied by updateMusic, kept so resetMusic can remove it before new
     * music goes in.
     */
    private var effectBean: EffectBean? = null
    /**
     * Created in setPreviewSurface when a usable view is given, or lazily in addSubtitle
     * otherwise.
     */
    private var pasterManager: AliyunPasterManager? = null
    /**
     * The subtitle added most recently; releasePaster removes it and clears this field, and
     * exportProject and cancelExport finish or remove it.
     */
    private var pasterController: AliyunPasterController? = null
    /**
     * updateVolume maps this to volume 0, or to 50 when it is false.
     */
    private var muted: Boolean = false
    /**
     * Set only when setPreviewSurface receives a view that already has a surface texture.
     */
    var textureView: TextureView? = null
    var listener: EditorEventListener? = null
    var callback: PreviewListener? = null
    /**
     * Controls both the live blur in restorePlayback and the blur written into the JSON by
     * addBlurBackgrounds, so preview and watermarked export agree.
     */
    private var blurEnabled = false
    /**
     * Runs export jobs on Main; with SupervisorJob one failed export does not cancel the scope,
     * and cancelExport cancels only its children, so later exports can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * ProjectStore keeps the project config path and the display dimension
     * during the draft editing process.
     */
    private val projectStore = ProjectStore(registryOwner)

    /**
     * Display dimension of the preview surface.
     */
    private var displayDimension: Dimension
        set(dimension) { projectStore.saveDimension(dimension) }
        get() = projectStore.dimension()

    /**
     * Frame animations applied to each clip index, kept so that they can be
     * removed before the animations are applied again.
     */
    private val frameActions = mutableMapOf<Int, List<ActionBase>?>()

    /**
     * Re-read from projectStore on every access, so after updateProjectPath it points at the new
     * file; it is null while no path is stored.
     */
    private val projectJsonFile: File?
        get() = projectStore.projectPath()?.let { File(it) }

    /**
     * Updates the output dimension of the current project.
     * @param config The camera config used to dictate how the video will be shot
     * @return File of the updated config
     * @throws IllegalStateException if the project config file doesn't exist
     */
    private fun updateProjectResolution(config: CameraConfig): File {
        // Both the missing path and the missing file end in IllegalStateException before anything
        // is read.
        val projectJson = projectJsonFile ?: throw IllegalStateException("Project json file not found.")
        check(projectJson.exists()) { "Project json file not found." }

        val gson = GsonBuilder().create()
        val configJson: JsonObject = JsonReader(FileReader(projectJson.path)).use { JsonParser.parseReader(it) }.asJsonObject
        if (configJson.i()) throw IllegalStateException("Project json file not found.")
        // Only the output size keys are overwritten in place and all other keys are kept.
        // exportWatermarkedFile passes 1080p here, and that size stays in the main config after
        // the export.
        configJson.addProperty("mOutputHeight", exportHeight(config.ratioMode, config.resolution))
        configJson.addProperty("mOutputWidth", exportWidth(config.ratioMode, config.resolution))
        FileWriter(projectJson).use { fileWriter -> gson.toJson(configJson, fileWriter) }
        return projectJson
    }

    /**
     * For each clip that either has stored animations or needs cropping, this removes the stored
     * actions and adds a constant scale and a constant translate. Both last for the clip's
     * assigned duration and target the media part at the same index. A scaleValue of 0 adds
     * nothing and leaves that index null. Clips that have neither stored actions nor a crop need
     * are left as they are.
     */
    private fun updateClipAnimations(clips: List<Clip>) {
        clips.forEachIndexed { index, clip ->
            val storedAction = frameActions[index]
            // Previously applied animations are redone, as are those of clips that need cropping
            if (!storedAction.isNullOrEmpty() || clip.needCrop()) {
                val actionsToAdd = mutableListOf<ActionBase>()
                // Removing the stored actions first keeps repeated updateClips calls from stacking
                // duplicate frame animations on the same media part.
                frameActions[index]?.forEach { action -> editor?.removeFrameAnimation(action) }
                frameActions[index] = null

                val matrixScale = (clip.scaleValue)
                // A zero scale skips both actions, so the entry set to null just above stays null.
                if (matrixScale != 0f) {
                    val finalScale = ActionScale().apply {
                        setIsStream(true)
                        duration = clip.assignedDuration
                        fromScale = matrixScale
                        toScale = matrixScale
                        startTime = 0
                        // targetId is set only when the editor has a media part at this index;
                        // otherwise the action keeps its default target.
                        editor?.sourcePartManager?.getMediaPart(index)?.id?.let { targetId = it }
                    }
                    editor?.addFrameAnimation(finalScale)
                    actionsToAdd.add(finalScale)

                    var finalPositionX = 0f
                    var finalPositionY = 0f
                    // With scale 1 or no stored matrix, both positions stay 0, which the SDK
                    // treats as the canvas center.
                    if (matrixScale != 1f && clip.scaleMatrix.isNotEmpty()) {
                        // Finding the translation point
                        val canvasCenterX: Float = displayDimension.width / 2f
                        val canvasCenterY: Float = displayDimension.height / 2f
                        val clipCenterX: Float = (displayDimension.width - (2 * clip.redundantXSpace)) / 2f
                        val clipCenterY: Float = (displayDimension.height - (2 * clip.redundantYSpace)) / 2f

                        // Always translate to center by reference with matrix
                        finalPositionX = Math.abs(canvasCenterX - (clipCenterX * matrixScale))
                        // Example: a 1080x1920 display with redundant spaces 0 and 100 and scale
                        // 1.5 gives centers 540/960 and 540/860. That makes an X offset of
                        // |540−810| = 270 and a Y offset of |1290−960| = 330 pixels.
                        finalPositionY = Math.abs((clipCenterY * matrixScale) - canvasCenterY)

                        // The SDK uses the center as the origin [0f]
                        finalPositionX = when (Math.signum(clip.scaleMatrix[0])) {
                            1f -> 0f
                            else -> (clip.scaleMatrix[0] + finalPositionX) / canvasCenterX
                        }
                        // Matrix Y is negated before the offset is subtracted, so matrix Y −50
                        // with offset 330 gives (50−330)/960 ≈ −0.29; a positive value snaps to 0.
                        finalPositionY = when (Math.signum(clip.scaleMatrix[1])) {
                            1f -> 0f
                            else -> (-clip.scaleMatrix[1] - finalPositionY) / canvasCenterY
                        }
                    }

                    val finalPosition = ActionTranslate().apply {
                        setIsStream(true)
                        duration = clip.assignedDuration
                        fromPointX = finalPositionX
                        fromPointY = finalPositionY
                        // Start and end points are equal, so the clip is placed at a fixed offset
                        // for its whole duration rather than moving.
                        toPointX = fromPointX
                        toPointY = fromPointY
                        editor?.sourcePartManager?.getMediaPart(index)?.id?.let { targetId = it }
                    }
                    editor?.addFrameAnimation(finalPosition)
                    actionsToAdd.add(finalPosition)
                    // Stored so the next pass can remove exactly these two actions from the
                    // editor.
                    frameActions[index] = actionsToAdd
                }
            }
        }
    }

    /**
     * Reapplies the volume after calls that change it: play, and updateClips, which zeroes the
     * volume while it rebuilds the clips.
     */
    private fun updateVolume() {
        val volume = if (muted) 0 else 50
        editor?.let { it.setVolume(volume) }
    }

    /**
     * Commits the drawing to the editor and then removes parentView's last child, which is where
     * attachCanvas adds the canvas. An empty parent is left alone.
     */
    fun confirmCanvas(parentView: ViewGroup) {
        canvasController?.confirm()
        canvasController?.applyPaintCanvas()
        (parentView.childCount - 1).let {
            if (it >= 0) {
                parentView.removeViewAt(it)
            }
        }
    }

    /**
     * Switches to Main and prints and swallows any Throwable from the SDK; the editor field itself
     * is not cleared.
     */
    suspend fun destroy() = withContext(Dispatchers.Main) {
        try {
            editor?.onDestroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun stop() {
        try {
            // Any Throwable from the SDK is printed and swallowed, so stop can be called in any
            // state.
            editor?.stop()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun play() {
        editor?.play()
        // Volume is set after play starts.
        updateVolume()
    }

    fun replay() {
        editor?.replay()
    }

    fun pause() {
        editor?.pause()
    }

    fun isPlaying(): Boolean {
        return editor?.isPlaying ?: false
    }

    fun isPaused(): Boolean {
        return editor?.isPaused ?: false
    }

    /**
     * Removes the newest ACTION_UP record recorded by attachCanvas's touch listener; an empty
     * history is left as it is.
     */
    fun undoCanvas() {
        canvasController?.undo()
        if (touchHistory.size >= 1) {
            touchHistory.removeAt(touchHistory.size - 1)
        }
    }

    fun setCanvasColor(value: Int) {
        canvasController?.setCurrentColor(value)
    }

    fun setCanvasSize(value: Float) {
        canvasController?.setCurrentSize(value)
    }

    fun initEditor(context: Context, clips: List<Clip>, cameraConfig: CameraConfig, callBack: EditorCallBack?) {
        // Fixed encoder settings: 25 fps, GOP 125, CRF 23 and fill scaling. Only the output size
        // depends on the camera's ratio mode and resolution.
        videoParam = AliyunVideoParam.Builder()
            .frameRate(25)
            .videoQuality(VideoQuality.SSD)
            .outputHeight(exportHeight(cameraConfig.ratioMode, cameraConfig.resolution))
            .outputWidth(exportWidth(cameraConfig.ratioMode, cameraConfig.resolution))
            .scaleMode(VideoDisplayMode.FILL)
            .gop(125)
            .crf(23)
            .build()
        ratioMode = cameraConfig.ratioMode
        // When a project path is already stored, the editor reopens that config and the clips
        // argument is not used.
        if (projectJsonFile != null) {
            editor?.stop()
            editor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(projectJsonFile), callBack)
        } else {
            // The non-null assertion throws NullPointerException if the SDK returns no importer.
            val importer = AliyunImportCreator.getImportInstance(context)!!
            importer.setVideoParam(videoParam)
            // Starts the importer from an empty clip list before this draft's clips are added.
            importer.updateAllClips(emptyList())
            // Stored animations refer to the previous project's media parts, so they are dropped
            // for a new config.
            frameActions.clear()
            // An empty list throws before any config is generated.
            if (clips.isEmpty()) throw IllegalArgumentException("0 clips count")
            for (clip in clips) {
                // Video and image clips are imported and any other media type is skipped; a video
                // spans startTime to startTime+assignedDuration, so 2000 and 3000 give 2000–5000
                // ms.
                val aliyunClip: AliyunClip = when (clip.media.type) {
                    MediaType.VIDEO -> AliyunVideoClip.Builder()
                        .source(clip.localSanitizedCopyOrStandardUrl)
                        .startTime(clip.startTime)
                        .endTime(clip.startTime + clip.assignedDuration)
                        .build()
                    MediaType.IMAGE -> AliyunImageClip.Builder()
                        .source(clip.localSanitizedCopyOrStandardUrl)
                        .duration(clip.assignedDuration)
                        .build()
                    else -> continue
                }
                importer.addMediaClip(aliyunClip)
            }
            val configPath = importer.generateProjectConfigure()
            val configFile = File(configPath)
            // A config path whose file does not exist throws NullPointerException, and no project
            // path is saved.
            if (!configFile.exists()) throw NullPointerException("Config file not found")
            // Saved before the editor is created so that projectJsonFile resolves to this config
            // from now on.
            updateProjectPath(configFile)
            callBack?.mNeedRenderCallback = 0
            editor?.stop()
            editor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(configFile), callBack)
            // Released only after the editor has been created from the generated config.
            importer.release()
        }
    }

    /**
     * On Default, applies the watermark, saves effects and composes according to the export
     * option, then reports the result on Main, releases the compositor and tracks analytics. The
     * two "both" options compose the non-watermarked file first, at 540p or 1080p with progress
     * numerator 0.4, and then the watermarked file at 1080p. The single non-watermarked options
     * use 0.7, so one compose covers 30–100.
     */
    private suspend fun doOnCropAllClipsComplete(
        params: ExportProjectParams,
        ixdenexName: String,
        draft: Draft,
        config: CameraConfig
    ) {
        withContext(Dispatchers.Default) {
            // The watermark is applied to the editor before effects are saved and before any
            // compose starts.
            val watermark = AliyunComposerHelper(context, fileManager).createWatermark(cameraConfig = config)

            editor?.applyWaterMark(
                watermark.imagePath,
                watermark.sizeX,
                watermark.sizeY,
                watermark.positionX,
                watermark.positionY
            )

            editor?.saveEffectToLocal()

            val aliyunCompose = AliyunComposeFactory.createAliyunVodCompose()
            aliyunCompose.init(context)

            // The when covers every export option, so exactly one result is produced per export.
            val exportFile: ProjectExportResult = when (params.exportOption) {
                ProjectExportOption.BOTH_NORMAL -> {
                    val (exportedPath, gifArtifact, staticArtifact) = exportNonWatermarkedFile(
                        aliyunCompose,
                        params,
                        config.copy(resolution = Resolution.R_540P),
                        ixdenexName,
                        0.4f
                    )
                    val watermarkedPath = exportWatermarkedFile(aliyunCompose, config, ixdenexName)
                    ProjectExportResult.Both(exportedPath, watermarkedPath, gifArtifact, staticArtifact)
                }
                ProjectExportOption.BOTH_HIGH_QUALITY -> {
                    val (exportedPath, gifArtifact, staticArtifact) = exportNonWatermarkedFile(
                        aliyunCompose,
                        params,
                        config.copy(resolution = Resolution.R_1080P),
                        ixdenexName,
                        0.4f
                    )
                    val watermarkedPath = exportWatermarkedFile(aliyunCompose, config, ixdenexName)
                    ProjectExportResult.Both(exportedPath, watermarkedPath, gifArtifact, staticArtifact)
                }
                ProjectExportOption.WATERMARKED -> {
                    ProjectExportResult.Watermarked(exportWatermarkedFile(aliyunCompose, config, ixdenexName))
                }
                ProjectExportOption.NON_WATERMARKED_NORMAL -> {
                    val (exportedPath, gifArtifact, staticArtifact) = exportNonWatermarkedFile(
                        aliyunCompose,
                        params,
                        config.copy(resolution = Resolution.R_540P),
                        ixdenexName,
                        0.7f
                    )
                    ProjectExportResult.NonWatermarked(exportedPath, gifArtifact, staticArtifact)
                }
                ProjectExportOption.NON_WATERMARKED_HIGH_QUALLITY -> {
                    val (exportedPath, gifArtifact, staticArtifact) = exportNonWatermarkedFile(
                        aliyunCompose,
                        params,
                        config.copy(resolution = Resolution.R_1080P),
                        ixdenexName,
                        0.7f
                    )
                    ProjectExportResult.NonWatermarked(exportedPath, gifArtifact, staticArtifact)
                }
            }

            // The callback runs on Main before the compositor is released.
            withContext(Dispatchers.Main) { callback?.onExportComplete(exportFile) }
            aliyunCompose.release()

            // Ends up holding the last slug of the last selected clip that has any slugs; it stays
            // null when no clip has a slug.
            var lastEnabledMediaSlug: String? = null
            draft.selectedClips.forEach { clip ->
                clip.media.slugs.forEach { slug -> lastEnabledMediaSlug = slug }
            }
            EditorAnalytics.trackExport(lastEnabledMediaSlug, draft.selectedMusic?.music)
        }
    }

    /**
     * Composes the watermarked file `<name>_watermarked.mp4` from the main project config after
     * forcing 1080p output and, when enabled, adding blur backgrounds. Progress maps to 70+0.3·p,
     * so 0% reports 70 and 100% reports 100.
     */
    private suspend fun exportWatermarkedFile(
        aliyunCompose: AliyunVodCompose,
        config: CameraConfig,
        ixdenexName: String
    ): String {
        val nameWithExtension = "${ixdenexName}_watermarked.mp4"
        val savedFileWithWatermark = fileManager.createFile(fileManager.workingDirectory(), nameWithExtension)
        // Both helpers return the main project file, so the stored path stays the same while the
        // file contents change.
        updateProjectPath(updateProjectResolution(config.copy(resolution = Resolution.R_1080P)))
        updateProjectPath(addBlurBackgrounds())
        // The non-null assertion relies on the project path saved by initEditor.
        return aliyunCompose.composeAsync(projectJsonFile!!.absolutePath, savedFileWithWatermark.path) {
            callback?.onProgress((70f + (0.3f * it.toFloat())).roundToInt())
        }
    }

    /**
     * Composes a non-watermarked video from a low-res copy of the config, then derives a static
     * thumbnail at startMs and a GIF from startMs to endMs. Progress maps to 30+numerator·p, so
     * 0.4 at 50% reports 50 and finishes at 70. It returns the video, GIF and static thumbnail
     * paths, in that order.
     */
    private suspend fun exportNonWatermarkedFile(
        aliyunCompose: AliyunVodCompose,
        params: ExportProjectParams,
        config: CameraConfig,
        ixdenexName: String,
        progressNumerator: Float
    ): Triple<String, String, String> {
        // The resolution code is part of the name, so 540p and 1080p exports do not overwrite each
        // other.
        val nameWithExtension = "${ixdenexName}_${config.resolution.codeValue}_nowatermark.mp4"
        val savedFile = fileManager.createFile(fileManager.workingDirectory(), nameWithExtension)

        // writeLowResConfig has already reported onError when it returns null; the assertion then
        // throws as well.
        val lowResProjectJson = writeLowResConfig(config)!!
        val exportedPath = aliyunCompose.composeAsync(lowResProjectJson.path, savedFile.path) {
            callback?.onProgress((30f + (progressNumerator * it)).roundToInt())
        }
        val staticArtifact = generateStaticThumbnail(params.startMs, exportedPath)
        // Falls back to the static thumbnail when the GIF can't be generated
        val gifArtifact = try {
            generateGifThumbnail(params.startMs, params.endMs, exportedPath)
        } catch (e: Exception) {
            Logger.error(e)
            staticArtifact
        }

        return Triple(exportedPath, gifArtifact, staticArtifact)
    }

    /**
     * @param startMs Start timestamp in millisecond
     * @param endMs End timestamp in millisecond
     * @param videoFilePath exported video path
     */
    private suspend fun generateGifThumbnail(startMs: Long, endMs: Long, videoFilePath: String): String {
        // Runs the converter on Main after saving effects; it reads the exported video file, not
        // the live editor.
        return withContext(Dispatchers.Main) {
            editor?.saveEffectToLocal()
            gifGenerator.setConfig(GifConverter.Config(10, startMs.toInt(), endMs.toInt()))
            gifGenerator.convert(videoFilePath)
        }
    }

    /**
     * @return Static thumbnail path
     */
    private suspend fun generateStaticThumbnail(startMs: Long, videoFilePath: String): String {
        // Takes a single frame at startMs from the exported video.
        return withContext(Dispatchers.Main) {
            thumbnailGenerator.setConfig(ThumbnailGenerator.Config(startMs.toInt()))
            thumbnailGenerator.generate(videoFilePath)
        }
    }

    /**
     * On IO, saves effects, then composes a preview from a low-res config copy at 10 fps and GOP 4
     * into a timestamped `_low.mp4` file. The compositor is released in finally, so it is released
     * even when the config is missing or the compose fails.
     */
    suspend fun generateLowResPreview(config: CameraConfig): String {
        return withContext(Dispatchers.IO) {
            editor?.saveEffectToLocal()

            val name = "Ixdenex_${DateFormatter.formatNow("dd-MMM-yyyy-HHmmssSS")}"
            val previewFile = fileManager.createFile(fileManager.workingDirectory(), "${name}_low.mp4")

            val aliyunCompose = AliyunComposeFactory.createAliyunVodCompose()
            aliyunCompose.init(context)
            val exportedPath = try {
                val lowResProjectJson = writeLowResConfig(config, fps = 10, gop = 4)
                // A null or missing low-res config throws NullPointerException; the finally block
                // still releases the compositor.
                if (lowResProjectJson == null || !lowResProjectJson.exists()) throw NullPointerException("lowResJSON is null.")
                aliyunCompose.composePreviewAsync(lowResProjectJson.path, previewFile.path)
            } finally {
                aliyunCompose.release()
            }
            exportedPath
        }
    }

    /**
     * On Main, initializes the editor and binds it to the view only when the view already has a
     * surface texture, recording the view's size as the display dimension. On Default it then
     * syncs the draft's clips and calls onReady. onReady still runs when the view was unusable or
     * the draft is null.
     */
    suspend fun setPreviewSurface(
        context: Context,
        view: TextureView?,
        draft: Draft?,
        onReady: () -> Unit,
        retriedPreviously: Boolean
    ) {
        val aspectRatio = draft?.aspectRatio ?: Media.AspectRatio.PORTRAIT
        CameraConfig.generate(aspectRatio)
        withContext(Dispatchers.Main) {
            editor?.init(null, context)
            if (view != null && view.surfaceTexture != null) {
                textureView = view
                pasterManager = editor?.createPasterManager()
                // Restored pasters are forwarded to the listener so the caller can rebuild its
                // subtitle UI.
                pasterManager?.setOnPasterRestoreListener { listener?.onPasterRestore() }

                pasterManager?.setDisplaySize(view.width, view.height)
                editor?.setDisplayMode(VideoDisplayMode.FILL)
                editor?.setDisplayView(view)
                editor?.setMonitorSurfaceChange(true)
                editor?.setFillBackgroundColor(Color.BLACK)
                // Stored in projectStore; updateClipAnimations, addSubtitle and cropping read it.
                displayDimension = Dimension(view.width, view.height)
            }
        }
        withContext(Dispatchers.Default) {
            // retriedPreviously is passed as reusing, and true skips the first-frame draw, the
            // blur and the animations in updateClips.
            draft?.let { updateClips(it.clips, retriedPreviously) }
            onReady()
        }
    }

    fun clearWaterMark() {
        // A null image path with zero size and position is passed to the same call that
        // doOnCropAllClipsComplete uses to add the watermark.
        editor?.applyWaterMark(null, 0f, 0f, 0f, 0f)
    }

    fun setBlurEnabled(blurEnabled: Boolean) {
        this.blurEnabled = blurEnabled
    }

    /**
     * When blur is enabled, pauses and applies blur (radius 4, 0–30000 ms) to each existing media
     * part, skipping clips that have no part. Afterwards, reusing restores the volume and then
     * replays or resumes; otherwise playback is stopped. updateClips calls this with reusing
     * false, so there it stops playback after the first frame has been drawn.
     */
    private fun restorePlayback(clips: List<Clip>?, editor: AliyunIEditor?, reusing: Boolean, shouldReplay: Boolean) {
        if (blurEnabled) {
            val clipManager = editor?.sourcePartManager
            if (clips != null && clipManager != null && editor != null) {
                if (editor.isPlaying) editor.pause()
                for (i in clips.indices) {
                    clipManager.getMediaPart(i)?.id?.let { clipId ->
                        val startDurationMs = 0L
                        val endDurationMs = 30_000L
                        editor.applyBlurBackground(clipId, startDurationMs, endDurationMs, 4f)
                    }
                }
            }
        }

        if (reusing) {
            updateVolume()
            if (shouldReplay) editor?.replay() else editor?.resume()
        } else {
            editor?.stop()
            updateVolume()
        }
    }

    /**
     * Synchronize changes from clips
     * @return whether the clip count differs from the editor's media part count
     */
    fun updateClips(clips: List<Clip>, reusing: Boolean = false): Boolean {
        // Muted while the source list is rebuilt; the non-reusing path restores the volume, and
        // with reusing true it stays 0 until play or another updateVolume.
        editor?.setVolume(0)

        val clipManager = editor?.sourcePartManager
        // Every non-video clip is built as an image clip here, unlike initEditor, which skips
        // other media types.
        clipManager?.updateAllClips(clips.map { clip ->
            if (clip.media.type == MediaType.VIDEO) {
                AliyunVideoClip.Builder().apply {
                    source(clip.localSanitizedCopyOrStandardUrl)
                    startTime(clip.startTime)
                    endTime(clip.startTime + clip.assignedDuration)
                }.build()
            } else {
                AliyunImageClip.Builder().apply {
                    source(clip.localSanitizedCopyOrStandardUrl)
                    duration(clip.assignedDuration)
                }.build()
            }
        })
        // Commits the new clip list so the media parts queried below match it.
        editor?.applySourceChange()

        for (i in clips.indices) {
            if (clips[i].media.type == MediaType.VIDEO && clips[i].muted) {
                // Muting is applied only to clips that have a matching media part.
                if (i < (clipManager?.mediaPartCount ?: 0)) {
                    clipManager?.getMediaPart(i)?.let { part -> editor?.applyMusicWeight(part.id, 0) }
                }
            }
        }

        if (!reusing) {
            // Draw a frame onto the screen.
            editor?.play()
            editor?.pause()
            updateVolume()

            restorePlayback(clips, editor, reusing, false)
            updateClipAnimations(clips)
        }

        // 3 clips and 3 parts give false. A null editor makes the count null, which never equals
        // the size, so the result is true.
        return clips.size != clipManager?.mediaPartCount
    }

    suspend fun updateMusic(draft: Draft) {
        // On Main, removes the previous music and then applies the draft's music; duration is end
        // minus start, so a clip from 5000 to 20000 ms plays 15000 ms.
        withContext(Dispatchers.Main) {
            resetMusic()
            draft.selectedMusic?.let { audioClip ->
                val music = EffectBean().apply {
                    path = audioClip.filePath
                    startTime = audioClip.startTime
                    duration = audioClip.endTime - audioClip.startTime
                }
                editor?.applyMusic(music)
                effectBean = music
            }
        }
    }

    /**
     * Resets the mix effect and removes the last applied music, if any.
     */
    private fun resetMusic() {
        editor?.resetEffect(EffectType.EFFECT_TYPE_MIX)
        effectBean?.let { editor?.removeMusic(it) }
    }

    /**
     * On IO, gives each clip its own directory clip_N (N counts from 1) and a `_crop` file. Reused
     * clips are copied, and other clips are cropped to the display dimension with their media size
     * and aspect ratio updated. Video clips also get a thumbnail. Progress stays within 0–30. For
     * example, reused clip index 1 of 4 reports 30·(100+90)/400 ≈ 14, and a cropping clip at index
     * 1 of 4 and 50% reports 150/400·30 ≈ 11. The crop instance is disposed in finally.
     */
    private suspend fun prepareForAtomicClips(atomicClipDirectorySaveLocation: File, clips: List<Clip>, cropProgress: (Int) -> Unit) {
        withContext(Dispatchers.IO) {
            val cropFactory = AliyunCropCreator.createCropInstance(context)
            try {
            clips.forEachIndexed { index, clip ->
                val clipSourcePath = clip.localSanitizedCopyOrStandardUrl!!
                val clipSourceFile = File(clipSourcePath)
                val fileExtension = if (clip.media.type == MediaType.VIDEO) "mp4" else "jpg"
                val atomicClipCompleteDirectory = fileManager.createDirectory(atomicClipDirectorySaveLocation, "clip_${index + 1}")
                val clipDestinationFile = fileManager.createFile(atomicClipCompleteDirectory, "${clipSourceFile.nameWithoutExtension}_crop.$fileExtension")

                logClipFile(clipDestinationFile)
                // The media title becomes the destination name without extension, for example
                // "video_crop".
                clip.media.title = clipDestinationFile.nameWithoutExtension

                if (clip.reused) {
                    // Overwrites an existing destination, so rerunning an export into the same
                    // directory does not fail.
                    clipSourceFile.copyTo(clipDestinationFile, true)
                    cropProgress(((30f * ((index * 100f) + 90f)) / (100f * clips.size)).roundToInt())
                } else {
                    val param = createCropParam(displayDimension, clip, clipDestinationFile.path)
                    cropFactory.cropAsync(param, clipDestinationFile.path) { progress ->
                        cropProgress((((index * 100f) + progress) / (100f * clips.size) * 30f).roundToInt())
                    }

                    // Updating clip after crop
                    clip.media.height = param.outputHeight
                    clip.media.width = param.outputWidth
                    // The same ratio codes as ratioMode: 1 is square, 3 is landscape and anything
                    // else is portrait.
                    clip.media.aspectRatio = when (ratioMode) {
                        1 -> Media.AspectRatio.SQUARE
                        3 -> Media.AspectRatio.LANDSCAPE
                        else -> Media.AspectRatio.PORTRAIT
                    }
                }

                if (clip.media.type == MediaType.VIDEO) {
                    // Video clips get a thumbnail saved next to the cropped file; image clips do
                    // not.
                    saveVideoThumbnail(clipDestinationFile)
                }
            }
            } finally {
            // Disposed once every clip has been handled, or when the loop throws.
            cropFactory.dispose()
            }
        }
    }

    private fun updateProjectPath(newProjectJson: File?) {
        // Stored as an absolute path, or null when no file is given.
        projectStore.saveProjectPath(newProjectJson?.absolutePath)
    }

    private fun saveVideoThumbnail(file: File) {
        // The thumbnail is written beside the clip as `<name>_thumbnail.jpg` at MINI_KIND size.
        val thumbnailFile = fileManager.createFile(file.parentFile, "${file.nameWithoutExtension}_thumbnail.jpg")
        val thumbnail = ThumbnailUtils.createVideoThumbnail(file.path, MediaStore.Video.Thumbnails.MINI_KIND)
        BitmapFiles.saveBitmap(thumbnail, thumbnailFile.path)
    }

    private fun logClipFile(file: File?) {
        file?.let { FirebaseCrashlytics.getInstance().d("Clip File : ${it.absolutePath}") }
    }

    fun releasePaster() {
        // editStart is called before removePaster, and the controller reference is dropped
        // afterwards.
        pasterController?.editStart()
        pasterController?.removePaster()
        pasterController = null
    }

    fun resume() {
        editor?.resume()
    }

    fun seekTo(position: Long) {
        editor?.seek(position)
    }

    /**
     * Adds and attaches a [AliyunPasterController] with the provided [fontPath].
     * @return The paster controller that was added.
     */
    fun addSubtitle(fontPath: String): AliyunPasterController {
        // Playback is paused before a subtitle is added. The paster manager is created here when
        // setPreviewSurface did not create one, sized to the stored display dimension.
        editor?.pause()
        pasterManager ?: run {
            pasterManager = editor?.createPasterManager()
            pasterManager?.setOnPasterRestoreListener { listener?.onPasterRestore() }
            pasterManager?.setDisplaySize(
                displayDimension.width,
                displayDimension.height
            )
        }
        // The assertion throws when there is no editor, because the manager could not be created.
        pasterController = pasterManager!!.addSubtitle(null, fontPath)
        return pasterController!!
    }

    /**
     * Apply filter to the current selected video clip.
     * @param path The path to the filter directory.
     * @param weight The weight to apply.
     */
    suspend fun applyFilter(path: String?, weight: Int): Int {
        return withContext(Dispatchers.Default) {
            // Returns the SDK's result, or 0 when there is no editor.
            editor?.applyFilter(path, weight) ?: 0
        }
    }

    suspend fun cancelExport() {
        // The subtitle is removed and effects are saved before the compose is cancelled.
        // Cancelling the scope's children stops running export jobs and leaves the scope usable.
        pasterController?.editStart()
        pasterController?.removePaster()
        editor?.saveEffectToLocal()
        pasterController?.editStart()
        pasterController?.editCompleted()
        withContext(Dispatchers.IO) {
            editor?.cancelCompose()
            scope.coroutineContext.cancelChildren()
        }
    }

    suspend fun generateThumbnails(
        timelines: List<Long>,
        width: Int,
        height: Int
    ): List<Bitmap> {
        // Saves effects, then reads frames from the saved project config at the requested
        // timestamps with center cropping. The frames arrive asynchronously and in any order. The
        // coroutine resumes once as many frames as timestamps have arrived, sorted by time; an
        // error code resumes it with a Throwable.
        editor?.saveEffectToLocal()
        // Throws a plain Throwable when no project path is stored.
        val project = projectJsonFile ?: throw Throwable("Config file is null")

        val fetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher()
        fetcher.fromConfigJson(project.absolutePath)
        fetcher.setParameters(
            width,
            height,
            AliyunIThumbnailFetcher.CropMode.Mediate,
            VideoDisplayMode.SCALE,
            30
        )
        val fetchedThumbnails = mutableListOf<Pair<Long, Bitmap>>()
        return suspendCoroutine { continuation ->
            fetcher.requestThumbnailImage(
                timelines.toLongArray(),
                object : AliyunIThumbnailFetcher.OnThumbnailCompletionListener {
                    override fun onThumbnailReady(frameBitmap: Bitmap, time: Long, index: Int) {
                        fetchedThumbnails.add(Pair(time, frameBitmap))
                        if (fetchedThumbnails.size == timelines.size) {
                            // Sorting by timestamp makes the output order independent of arrival
                            // order.
                            continuation.resume(fetchedThumbnails.sortedBy { it.first }.map { it.second })
                        }
                    }

                    override fun onError(errorCode: Int) {
                        continuation.resumeWithException(Throwable("Thumbnail fetch failed: $errorCode"))
                    }
                }
            )
        }
    }

    /**
     * Writes the camera's output size into the project config and then waits for the view's next
     * pre-draw. At that point the view's size is stored as the display dimension and the project
     * file is returned.
     */
    suspend fun captureFirstFrame(config: CameraConfig, view: TextureView): File = suspendCoroutine { continuation ->
        ratioMode = config.ratioMode

        val projectFile = updateProjectResolution(config) // Project file
        view.doOnPreDraw {
            displayDimension = Dimension(view.width, view.height)
            continuation.resume(projectFile)
        }
    }

    fun exportProject(
        params: ExportProjectParams, draft: Draft, cameraConfig: CameraConfig
    ): Job {
        // Export runs on the Main scope, and any uncaught error goes to callback.onError through
        // the exception handler.
        return scope.launch(CoroutineExceptionHandler { _, throwable -> callback?.onError(throwable) }) {
            editor?.stop()

            // When the draft requires it, recomputed copies replace the clips; updateClips with
            // reusing true pushes them into the editor without redrawing, blurring or animating.
            val clips: List<Clip> = if (draft.requireComputeBeforeExport) {
                val copy: List<Clip> = draft.recomputedClipsForExport()
                editor?.saveEffectToLocal()
                updateClips(copy, true)
                copy
            } else {
                draft.clips
            }

            val ixdenexName = "Ixdenex_${DateFormatter.formatNow("dd-MMM-yyyy-HHmmssSS")}"
            // Cropping runs only when the clip count passes isAtomic and at least one clip is not
            // reused. The crop directory is named after the export, so its clips sit under
            // `<name>/clip_N`.
            if (clips.size.isAtomic() && clips.any { !it.reused }) {
                val atomicClipDirectorySaveLocation = fileManager.createDirectory(fileManager.workingDirectory(), ixdenexName)
                // Changes the path in order to refer to the atomic clips.
                draft.clipMetadata.setClipsPath(atomicClipDirectorySaveLocation.absolutePath)
                prepareForAtomicClips(
                    atomicClipDirectorySaveLocation = atomicClipDirectorySaveLocation,
                    clips = clips,
                    cropProgress = { callback?.onProgress(it) }
                )
            }

            // True only when text info exists and has not been edited; with no text info the
            // subtitle is completed instead of removed.
            val shouldRemove = draft.textInfo?.let { !it.isEdited } ?: false
            pasterController?.let {
                if (shouldRemove) {
                    it.removePaster()
                } else {
                    it.editCompleted()
                }
            }
            // Runs after cropping and the subtitle step, since the compose reads the clips and
            // subtitle state they leave.
            doOnCropAllClipsComplete(params, ixdenexName, draft, cameraConfig)
        }
    }

    /**
     * Copies the project config to `<project>_<code>_nowatermark.json` next to it, overwriting any
     * earlier copy, then sets the output size, fps and GOP. The defaults 25 and 125 match
     * initEditor's encoder settings. A missing project reports onError and returns null.
     */
    private fun writeLowResConfig(config: CameraConfig, fps: Int = 25, gop: Int = 125): File? {
        val projectJson = projectJsonFile
        return if (projectJson != null && projectJson.exists()) {
            val albumName = "${projectJson.nameWithoutExtension}_${config.resolution.codeValue}_nowatermark.json"
            val lowRes = projectJson.copyTo(File(projectJson.parent, albumName), true)
            val gson = GsonBuilder().create()

            val configJson = JsonReader(FileReader(lowRes.path)).use { JsonParser.parseReader(it) }.asJsonObject
            configJson.q("waterMark")?.let { if (it.j()) configJson.w("waterMark") }
            if (configJson.i()) {
                callback?.onError(java.lang.Exception("ASVEditor : Low res config file is null"))
                return null
            }

            configJson.addProperty("mOutputHeight", exportHeight(config.ratioMode, config.resolution))
            configJson.addProperty("mOutputWidth", exportWidth(config.ratioMode, config.resolution))
            // fps and GOP are written as strings, for example "10" and "4" for the preview.
            configJson.addProperty("mFps", fps.toString())
            configJson.addProperty("mGop", gop.toString())
            // Only the copy is rewritten; the main project config keeps its own size and rates.
            FileWriter(lowRes).use { fileWriter -> gson.toJson(configJson, fileWriter) }
            lowRes
        } else {
            val exception = NullPointerException("ASVEditor : Project config file is null or doesn't exist.")
            callback?.onError(exception)
            null
        }
    }

    /**
     * Creates the canvas controller once at the parent's size; later calls reuse it and ignore the
     * size argument. Each call pauses playback and re-adds the canvas as the parent's last child,
     * which is the child confirmCanvas removes. It also records every ACTION_UP as an undo entry.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun attachCanvas(context: Context, parentView: ViewGroup, size: Float) {
        if (canvasController == null) {
            canvasController = editor?.obtainCanvasController(context, parentView.width, parentView.height)
            canvasController?.setCurrentSize(size)
        }
        editor?.pause()
        canvasController?.removeCanvas()
        val canvas = canvasController?.canvas
        parentView.removeView(canvas)
        parentView.addView(canvas, parentView.width, parentView.height)
        canvas?.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                touchHistory.add(true)
            }
            // The event is still passed on to the canvas, so drawing works while touches are
            // counted.
            return@setOnTouchListener canvas.onTouchEvent(event)
        }
        // Cleared after the listener is installed, so each attach starts with an empty undo
        // history.
        touchHistory.clear()
    }
}
