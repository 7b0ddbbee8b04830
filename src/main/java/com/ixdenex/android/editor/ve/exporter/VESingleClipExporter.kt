/*
 * Exports one local video as a new mp4 in the managed cache directory by rebuilding the shared
 * editor model around a single clip and compiling it through the editor player's native player.
 * exportFeedVideo loads the native libraries and initializes the player on the calling thread,
 * then does the rest on a Default-dispatcher coroutine. On that coroutine, createClipSlot probes
 * the file, the aspect ratio is derived from its size, the model's tracks are replaced by one
 * slot, and the committed model is compiled with high-quality export settings. Progress, the
 * output path and failures all reach the inherited callback, which may be null.
 */
package com.ixdenex.android.editor.ve.exporter

import android.content.Context
import media.AudioInfoLoader
import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceAV
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLEStyCanvas
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLEVideoFrameModel
import com.bytedance.ies.nlemediajava.NleLibraryLoader
import com.bytedance.ies.nlemediajava.utils.MediaUtil
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.api.editor.Quality
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.editor.player.EditorPlayer
import com.ixdenex.android.editor.ve.editor.player.ExportConfigBuilder
import com.ixdenex.android.editor.ve.extension.commitEdit
import app.storage.AbstractFileManager
import app.time.toMicros
import app.util2.DateUtils as DateFormatter
import java.time.Duration
import watermark.WatermarkData
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject
import exporting.ExportDraftConfig
import exporter.SingleClipExporter
import com.bytedance.ies.nlemedia.CompileListener2

class VESingleClipExporter @Inject constructor(
    private val editorPlayer: EditorPlayer,
    private val editorCore: EditorCoreApi,
    private val dimensionProvider: PreviewDimensionProvider,
    private val fileManager: AbstractFileManager,
    private val compileParams: ExportConfigBuilder
) : SingleClipExporter() {
    override fun exportFeedVideo(
        context: Context,
        localMediaPath: String,
        muteAudio: Boolean,
        cameraConfig: CameraConfig,
        watermarkData: WatermarkData
    ) {
        NleLibraryLoader.loadLibrary()
        editorPlayer.init()

        // Create exception handler to propagate errors from the export coroutine
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            // Anything thrown in the coroutine, including the lookup failure below, is wrapped and
            // reported here; with no callback set, only the printed stack trace remains.
            callback?.onFailure(Exception(throwable))
        }

        CoroutineScope(Dispatchers.Default).launch(exceptionHandler) {
            val (videoInfo, slot) = createClipSlot(
                videoPath = localMediaPath,
                muteAudio = muteAudio,
            )

            // Only exact float matches choose the first two labels: 1080x1080 gives 1f and
            // 1920x1080 gives the same float as 16/9f. Anything else, such as 1080x1920 at 0.5625
            // or a 4:3 clip, falls to "9:16".
            val ratio = videoInfo.width.toFloat() / videoInfo.height
            val aspectRatio = when (ratio) {
                1f -> "1:1"
                (16 / 9f) -> "16:9"
                else -> "9:16"
            }
            dimensionProvider.apply {
                // first throws NoSuchElementException if no AspectRatio carries that label, which
                // ends the export through the exception handler.
                Media.AspectRatio.values().first { it.ratio == aspectRatio }.let {
                    updateAspectRatio(it)
                }
            }
            editorCore.apply {
                // Tracks and slots are cleared first so the compiled model holds only the new
                // clip.
                model.clearTrack()
                model.clearWorkingDirty()
                mainTrack.clearSlot()
                mainTrack.addSlot(slot)
                // The canvas takes the raw ratio, not the bucketed label, so a 4:3 clip keeps 4:3
                // here while the provider gets 9:16.
                model.setCanvasRatio(ratio)
                // The cover is configured but disabled, with its frame time at 0 and the same
                // canvas ratio.
                model.setCover(NLEVideoFrameModel().also {
                    val material = NLEStyCanvas().apply {
                        setType(NLECanvasType.VIDEO_FRAME)
                        setImage(NLEResourceNode().apply {
                            setResourceFile("")
                            setResourceType(NLEResType.IMAGE)
                        }
                        )
                    }
                    it.setCoverMaterial(material)
                    it.setVideoFrameTime(0)
                    it.setCanvasRatio(ratio)
                    it.setEnable(false)
                })
                model.addTrack(mainTrack)

                // The edit is committed before the model is handed to the native player below.
                nleEditor.commitEdit()
                // The name is the formatted current date-time followed by "_clip.mp4".
                val file = fileManager.resolveFile(
                    fileManager.managedCacheDir,
                    DateFormatter.format("dd-MMM-yyyy-HHmmssSS") + "_clip.mp4"
                )

                editorPlayer.nativePlayer.model = model
                // The draft config carries a null dimension, so HIGH_QUALITY resolves through
                // selectDimension to fullDimension. The output is therefore encoded at 25 fps at
                // full size, with the watermark timed to the clip's duration.
                editorPlayer.nativePlayer.compile(
                    /* output = */ file.absolutePath,
                    /* publishPath = */ null,
                    /* param = */ compileParams.createExportParams(
                        /* watermarkData = */ watermarkData,
                        /* draftConfigParams = */ ExportDraftConfig(
                            "",
                            duration = videoInfo.duration,
                            null
                        ),
                        /* quality = */ Quality.HIGH_QUALITY
                    ),
                    /* listener = */ object : CompileListener2 {
                        override fun onCompileDone() {
                            // The callback receives the same absolute path passed to compile.
                            callback?.onPathReady(file.absolutePath)
                        }

                        override fun onCompileError(
                            errorCode: Int,
                            extraCode: Int,
                            extraValue: Float,
                            message: String?
                        ) {
                            // The message text becomes "null" when the native side passes none.
                            val exception = Exception("Compile Error: $errorCode - $message")
                            exception.printStackTrace()
                            callback?.onFailure(exception)
                        }

                        override fun onCompileProgress(progress: Float) {
                            // Progress arrives as a fraction and is sent as a rounded percent, so
                            // 0.456 becomes 46.
                            callback?.onProgress((progress * 100).roundToInt())
                        }
                    }
                )
            }
        }
    }

    /**
     * Probes the file once and returns that info alongside a slot placed at time 0. The slot's
     * segment spans the whole file, from 0 to its full duration in microseconds, and keeps tone.
     * Volume is 0 when muted and 1 otherwise.
     */
    private fun createClipSlot(
        videoPath: String,
        muteAudio: Boolean,
    ): Pair<AudioInfoLoader.MediaInfo, NLETrackSlot> {
        val videoInfo = AudioInfoLoader.load(videoPath)

        val slot = NLETrackSlot()

        val segment = NLESegmentVideo()
        val resVideo = NLEResourceAV().apply {
            setResourceType(NLEResType.VIDEO)

            setDuration(videoInfo.duration.toMicros())
            val oriented = videoInfo
            setWidth(oriented.width.toLong())
            setHeight(oriented.height.toLong())

            setResourceFile(videoPath)
        }
        segment.setAVFile(resVideo)
        segment.setTimeClipStart(0L)
        segment.setTimeClipEnd(videoInfo.duration.toMicros())
        segment.setKeepTone(true)

        segment.setVolume(if (muteAudio) 0f else 1f)

        slot.setMainSegment(segment)
        slot.setStartTime(0L)
        return videoInfo to slot
    }
}
