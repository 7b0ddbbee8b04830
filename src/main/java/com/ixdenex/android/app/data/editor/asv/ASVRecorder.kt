package com.ixdenex.android.app.data.editor.asv

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.view.SurfaceView

import androidx.core.content.FileProvider

import com.aliyun.svideosdk.common.AliyunErrorCode
import com.aliyun.svideosdk.common.struct.common.AliyunImageClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.common.struct.common.VideoQuality
import com.aliyun.svideosdk.common.struct.effect.EffectBean
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo
import com.aliyun.svideosdk.editor.AliyunIComposeCallBack
import com.aliyun.svideosdk.editor.impl.AliyunComposeFactory
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory
import com.aliyun.svideosdk.importer.impl.AliyunImportCreator
import com.aliyun.svideosdk.recorder.AliyunIRecorder
import com.aliyun.svideosdk.recorder.RecordCallback
import com.aliyun.svideosdk.recorder.impl.AliyunRecorderCreator
import imaging.BitmapFiles
import app.util2.DateUtils as DateFormatter
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.domain.entity.camera.Resolution
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.MediaType

import files.BaseFileManager
import files.FileManager2

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mapper.toDomain
import mapper.toSDK

import time.TimestampFormatter

/**
 * Object that interacts with the Aliyun SVideo SDK to provide methods
 * for recording videos within the camera module.
 */
class ASVRecorder {

    /**
     * Lateinit: any file operation before init() throws UninitializedPropertyAccessException.
     */
    private lateinit var fileman: BaseFileManager
    /**
     * Stays null until init(); every recorder call below uses a safe call, so before init they do
     * nothing.
     */
    private var fileManager: AliyunIRecorder? = null

    // Mutable fields
    private var listener: RecordingListener? = null
    private var recordState: RecordState = RecordState.STOP
    private var resolution: Resolution = Resolution.R_720P
    private var audioClip: AudioClip? = null
    /**
     * 3 falls into the else branch of getVideoHeight, so the default output is square.
     */
    private var ratioMode: Int = 3
    private var countdownDuration: Int = 0
    private var countDownTimer: CountDownTimer? = null


    /**
     * Initializes the recorder with default camera and resolution data.
     */
    init {
        val cameraType = CameraType.FRONT
        recordState = RecordState.STOP
    }

    /**
     * Converts the selected [ratioMode] into a height value.
     */
    private fun getVideoHeight(): Int {
        // Ratio mode 0 is 3:4, ratio mode 2 is 9:16, anything else is square
        return when (ratioMode) {
            // Multiplying before dividing limits integer truncation. At 720 width, mode 0 gives
            // 960 and mode 2 gives 1280; 480 width in mode 2 gives 853.
            0 -> getVideoWidth() * 4 / 3
            2 -> getVideoWidth() * 16 / 9
            else -> getVideoWidth()
        }
    }

    /**
     * Converts the selected [Resolution] into a width value.
     */
    private fun getVideoWidth(): Int {
        // Any resolution value outside 0 to 3 falls back to a width of 540.
        return when (resolution.value) {
            0 -> 360
            1 -> 480
            2 -> 540
            3 -> 720
            else -> 540
        }
    }

    /**
     * Starts the built in staggered camera countdown timer.
     */
    private fun startCountdown() {
        // Cancel any earlier timer so two countdowns cannot both start recording.
        countDownTimer?.cancel()
        // The extra 100 ms makes the first tick report just above a whole second, for example 3100
        // for a 3000 ms countdown. A duration of 0 never reaches here.
        countDownTimer = object : CountDownTimer(countdownDuration.toLong() + 100, 1000) {
            override fun onFinish() {
                // A final tick of 0 is sent before recording starts, so the listener's display
                // reaches zero.
                listener?.onCountdownTick(0)
                onCountdownFinished()
            }

            override fun onTick(millisUntilFinished: Long) {
                listener?.onCountdownTick(millisUntilFinished)
            }
        }
        countDownTimer!!.start()
        recordState = RecordState.COUNT_DOWN
        listener?.onRecordStateChanged(recordState)
    }

    /**
     * Starts the recording process on the Aliyun SVSDK.
     */
    private fun startRecording() {
        val parentDir = fileman.getSubDirectory(fileman.getRootDirectory(), "temp")
        val finalFile =
            fileman.createFile(parentDir, "VID_${TimestampFormatter.formatNow("yyyyMMdd_HHmmss_SSSSSS")}.mp4")
        val preFile = finalFile.path

        // The output path must be set before startRecording so this part goes to the new temp
        // file.
        fileManager?.setOutputPath(preFile)
        val existingDuration = fileManager?.clipManager?.maxDuration ?: 0
        // The caller sets maxDuration to what is left of 30000 before each take, so 30000 minus it
        // is the time already recorded: the music goes on where the last take stopped, offset by
        // the clip's start. This also reassigns audioClip.
        setMusic(audioClip, (30000 - existingDuration) + (audioClip?.startTime ?: 0L))
        fileManager?.startRecording()
        recordState = RecordState.RECORDING
        listener?.onRecordStateChanged(recordState)
    }

    /**
     * Handles countdown by the recorder and automatically begins recording when finished.
     */
    private fun onCountdownFinished() {
        startRecording()
    }

    /**
     * Starts recording, after the countdown if one has been set.
     */
    fun startRecordingWithCountdown() {
        // A duration of 0 or less skips the countdown and records at once.
        if (countdownDuration > 0) startCountdown() else startRecording()
    }

    fun stopPreview() {
        fileManager?.stopPreview()
    }

    /**
     * Stops recording video.
     */
    fun stopRecording() {
        countDownTimer?.cancel()
        fileManager?.stopRecording()
        recordState = RecordState.STOP
        listener?.onRecordStateChanged(recordState)
    }

    /**
     * Switches from using a front to rear camera.
     * @return The resulting type of camera that we have switched to.
     */
    fun switchCamera(): CameraType {
        // With one camera, the back camera is forced instead of toggled. getCameraCount also
        // returns 1 before init.
        return if (getCameraCount() == 1) {
            fileManager?.setCamera(com.aliyun.svideosdk.common.struct.recorder.CameraType.BACK)
            CameraType.BACK
        } else {
            fileManager?.let { it.switchCamera().toDomain() } ?: CameraType.BACK
        }
    }

    /**
     * Takes a photo with the built in camera of the device.
     */
    fun takePhoto() {
        fileManager?.takePhoto(true)
    }

    /**
     * Allows you to set a custom max duration for the current clip manager.
     * @param duration The duration to be used as the custom max duration set.
     */
    fun setMaxDuration(duration: Long) {
        // The duration is narrowed to Int; values beyond Int.MAX_VALUE wrap.
        fileManager?.clipManager?.setMaxDuration(duration.toInt())
    }

    /**
     * Cancels the recording at the process currently using the native camera.
     */
    fun cancelRecording() {
        // Cancelling the timer stops a pending countdown from starting a recording after the
        // cancel.
        countDownTimer?.cancel()
        fileManager?.cancelRecording()
        recordState = RecordState.STOP
        listener?.onRecordStateChanged(recordState)
    }

    /**
     * Destroys the underlying Aliyun recorder.
     */
    fun release() {
        countDownTimer?.cancel()
        fileManager?.destroy()
    }

    /**
     * Creates an editor instance, handles the fetching of clips and music for the draft and
     * reference toward the created file.
     * @param context The context of the current page.
     * @param draft The [Draft] data to be exported.
     */
    fun exportDraft(context: Context, draft: Draft) {
        val importInstance = AliyunImportCreator.getImportInstance(context)
        // The export is fixed at 720x1280 and 25 fps. A gop of 125 at 25 fps means one keyframe
        // every 5 seconds.
        val param = AliyunVideoParam.Builder()
            .frameRate(25)
            .videoQuality(VideoQuality.SSD)
            .outputHeight(1280)
            .outputWidth(720)
            .scaleMode(VideoDisplayMode.FILL)
            .gop(125)
            .crf(23)
            .build()
        // Throws NullPointerException if no import instance is returned.
        importInstance!!.setVideoParam(param)
        // Clips that are neither VIDEO nor IMAGE are skipped.
        draft.clips.forEach {
            if (it.media.type == MediaType.VIDEO) {
                val videoClip = AliyunVideoClip.Builder()
                    .source(it.localSanitizedCopyOrStandardUrl)
                    .startTime(it.startTime)
                    .endTime(it.startTime + it.assignedDuration)
                    .build()
                importInstance.addMediaClip(videoClip)
            } else if (it.media.type == MediaType.IMAGE) {
                val imageClip = AliyunImageClip.Builder()
                    .source(it.localSanitizedCopyOrStandardUrl)
                    .duration(it.assignedDuration)
                    .build()
                importInstance.addMediaClip(imageClip)
            }
        }
        val projectJsonPath = importInstance.generateProjectConfigure()
        val projectConfigFile = File(projectJsonPath)
        // A missing project file raises NullPointerException to the caller.
        if (projectConfigFile.exists()) {
            FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                projectConfigFile
            )
            val editor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(projectConfigFile), null)
            editor.init(null, context)
            // The importer is released only after the editor has been created from its project
            // file.
            importInstance.release()
            audioClip?.let {
                // Music is applied only when the start offset lies inside the clip; otherwise the
                // export has no music.
                if (it.startTime < it.duration) {
                    val musicEffect = EffectBean().apply {
                        path = it.localDataUrl.localPreviewUrl
                        startTime = 0
                        // Times are scaled by 1000, so a start of 5000 becomes 5000000.
                        streamStartTime = it.startTime * 1000
                        duration = (it.duration - it.startTime) * 1000
                        streamDuration = (it.duration - it.startTime) * 1000
                    }
                    editor.applyMusic(musicEffect)
                    editor.applyMusicWeight(musicEffect.id, 100)
                    // Called before compose, which reads the same project file path.
                    editor.saveEffectToLocal()
                }
            }
            val composeDirectory = fileman.createFile(fileman.getRootDirectory(), "Ixdenex_${
                DateFormatter.formatCurrentDate(
                    "dd-MMM-yyyy-HHmmssSS"
                )
            }.mp4")
            val composer = AliyunComposeFactory.createAliyunVodCompose()
            composer.init(context)
            composer.compose(
                projectConfigFile.path,
                composeDirectory.path,
                object : AliyunIComposeCallBack {
                    override fun onComposeProgress(progress: Int) {
                        listener?.onComposeProgress2(progress)
                    }

                    override fun onComposeCompleted() {
                        listener?.onVideoExported(composeDirectory.path)
                    }

                    override fun onComposeError(errorCode: Int) {
                        listener?.onComposeError2(Exception(AliyunErrorCode.getErrorCodeMessage(errorCode)))
                    }
                })
        } else throw NullPointerException("Config file not found")
    }

    /* Access methods */

    fun applyConfig(config: CameraConfig) {
        // Ratio and resolution must be stored before getVideoWidth and getVideoHeight run below.
        ratioMode = config.ratioMode
        resolution = config.resolution
        val cameraType = config.cameraType

        // Before init, only the stored ratio and resolution take effect.
        fileManager?.let {
            it.setGop(config.gop)
            it.setVideoQuality(config.quality.toSDK())
            it.clipManager.setMinDuration(config.minDuration)
            it.clipManager.setMaxDuration(config.maxDuration)
            it.setFocusMode(0)
            it.setCamera(config.cameraType.toSDK())
            it.setBeautyStatus(true)
            it.setBeautyLevel(25)
        }

        val mediaInfo = MediaInfo()
        // Matches the 25 fps used by exportDraft.
        mediaInfo.fps = 25
        mediaInfo.videoWidth = getVideoWidth()
        mediaInfo.videoHeight = getVideoHeight()
        mediaInfo.videoCodec = config.codec.toSDK()
        fileManager?.setMediaInfo(mediaInfo)
    }

    fun getListener(): RecordingListener? = listener

    /**
     * Access method for the current device camera count.
     * @return The current count of usable cameras by the device.
     */
    fun getCameraCount(): Int = fileManager?.cameraCount ?: 1

    /**
     * Initialization method for the [AliyunIRecorder].
     * @param contextRef Weak reference toward the current context present.
     */
    fun init(contextRef: WeakReference<Context>) {
        // contextRef.get() may return null if the context has been collected.
        fileManager = AliyunRecorderCreator.getRecorderInstance(contextRef.get())
        fileman = FileManager2(contextRef.get())
    }

    fun setCountdownDuration(duration: Int) {
        countdownDuration = duration
    }

    /**
     * Allows you to set the location the camera should focus on.
     * @param x Coordinate x.
     * @param y Coordinate y.
     */
    fun setFocusPoint(x: Float, y: Float) {
        fileManager?.setFocus(x, y)
    }

    /**
     * Allow you to set an audio clip reference for the music recorder.
     * @param clip The audio clip to be played while recording.
     * @param id Start position of the music in milliseconds.
     */
    fun setMusic(clip: AudioClip?, id: Long?) {
        audioClip = clip
        // A null clip passes a null path with a start and duration of 0.
        fileManager?.setMusic(clip?.localDataUrl?.localPreviewUrl, id ?: 0L, clip?.duration ?: 0L)
    }

    /**
     * Sets the listener for recorder events.
     * @param listener The [RecordingListener] to be added.
     */
    fun setListener(listener: RecordingListener?) {
        this.listener = listener
    }

    fun setPreviewSurface(surfaceView: SurfaceView) {
        fileManager?.setDisplayView(surfaceView)
    }

    /**
     * Allows you to set the flash light for the recorder.
     * @param flashType The type of flash which we want to apply.
     */
    fun setFlashMode(flashType: FlashType) {
        fileManager?.setLight(flashType.toSDK())
    }

    /**
     * Sets the camera zoom.
     * @param zoom Level of zoom to be applied to the camera.
     */
    fun setZoom(zoom: Float) {
        fileManager?.setZoom(zoom)
    }

    /**
     * Assign all required callback to the underlying Aliyun recorder on a background dispatcher.
     */
    suspend fun setupCallbacks() {
        // All recorder callbacks are registered on the IO dispatcher.
        withContext(Dispatchers.IO) {
            fileManager?.setOnFrameCallback(FrameCallback())
            fileManager?.setRecordCallBack(object : RecordCallback {
                override fun onDrawReady() {
                }

                override fun onFinish(s: String?) {
                }

                override fun onInitReady() {
                }

                override fun onMaxDuration() {
                    // Only the state and listener are updated here; stopRecording is not called.
                    recordState = RecordState.STOP
                    listener?.onRecordStateChanged(recordState)
                    listener?.onMaxDurationReached(fileManager?.clipManager?.maxDuration?.toLong() ?: 0L)
                }

                override fun onPictureBack(bitmap: Bitmap?) {
                    // Saving runs off the callback thread, so the listener is called on an IO
                    // thread. A null bitmap produces no callback.
                    GlobalScope.launch(Dispatchers.IO) {
                        if (bitmap != null) {
                            val imageFile = fileman.createFile(
                                fileman.getRootDirectory(),
                                "IMG_${TimestampFormatter.formatNow("yyyyMMdd_HHmmss_SSSSSS")}.jpg"
                            )
                            BitmapFiles.saveBitmap(bitmap, imageFile.path)
                            // The bitmap is recycled after saving and must not be used afterwards.
                            bitmap.recycle()
                            listener?.onPhotoSaved(imageFile.path)
                        }
                    }
                }

                override fun onPictureDataBack(bytes: ByteArray?) {
                }

                override fun onProgress(l: Long) {
                    listener?.onProgress(l)
                }

                override fun onComplete(valid: Boolean, vUri: Long) {
                    // Recordings with vUri of 100 or less are discarded. vUri is passed on as the
                    // duration.
                    if (valid && vUri > 100) {
                        // Only the first part is copied. The copy must happen before
                        // deleteAllPart, which removes the source file.
                        val preFile = fileManager?.clipManager?.videoPathList?.get(0)
                        if (preFile != null) {
                            fileman.copyFile(fileman.getRecordingDirectory(), File(preFile)).apply {
                                fileManager?.clipManager?.deleteAllPart()
                                listener?.onRecordSaved(this.path, vUri)
                            }
                        }
                    } else {
                        // Delete small parts
                        fileManager?.clipManager?.deleteAllPart()
                    }
                }

                override fun onError(errorCode: Int) {
                    listener?.onError(Exception(AliyunErrorCode.getErrorCodeMessage(errorCode)))
                }
            })
            fileManager?.setOnTextureIdCallback(TextureIdCallback())
            // Face tracking follows at most 2 faces.
            fileManager?.setFaceTrackInternalMaxFaceCount(2)
        }
    }

    fun startPreview() {
        fileManager?.startPreview()
    }

    interface RecordingListener {

        /**
         * Callback method when the tick of the countdown timer is updated.
         * @param millis The tick left on the counter.
         */
        fun onCountdownTick(millis: Long)
        /**
         * Deliver recording progress update here.
         */
        fun onProgress(progress: Long)

        fun onVideoExported(path: String)

        /**
         * Callback method when camera encounters an error.
         * @param error The error that interrupted camera operation.
         */
        fun onError(error: Throwable)

        fun onComposeProgress2(progress: Int)

        fun onComposeError2(error: Throwable)

        /**
         * Callback method when recorder photo finished being saved.
         */
        fun onPhotoSaved(path: String)

        /**
         * Callback method for max duration handling.
         */
        fun onMaxDurationReached(duration: Long)

        /**
         * Callback method for completed recording.
         * @param path Path toward the object saved.
         */
        fun onRecordSaved(path: String, duration: Long)

        /**
         * Callback method for state changes within the recorder.
         */
        fun onRecordStateChanged(state: RecordState)
    }
}
