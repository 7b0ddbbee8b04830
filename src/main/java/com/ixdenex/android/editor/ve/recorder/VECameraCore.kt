package com.ixdenex.android.editor.ve.recorder

import android.content.Context
import android.view.SurfaceView
import com.ixdenex.android.editor.ve.error.VERecorderInitializationFailed
import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VECameraCapture
import com.ss.android.vesdk.VECameraSettings
import com.ss.android.vesdk.VEConfigCenter
import com.ss.android.vesdk.VEPreviewSettings
import com.ss.android.vesdk.VERecorder
import com.ss.android.vesdk.VESDK
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.VEVideoEncodeSettings
import java.io.File
import logging.Logger

/**
 * A core Camera component that enables the use of VE's video recording functionality.
 * This will construct things like the main recorder class and VE preview settings. The [VECameraCore]
 * also has lazy loaded properties on the settings and the recorder state listener.
 */
class VECameraCore(private val context: Context) {
    /**
     * One capture instance for the life of this core; every recorder built by initSurface is
     * handed this same object.
     */
    val capture: VECameraCapture by lazy { VECameraCapture() }

    /**
     * Assigned only by initSurface. Reading it earlier throws
     * UninitializedPropertyAccessException, so stopCameraPreview2 must come after initSurface.
     */
    lateinit var recorder: VERecorder
        private set

    /**
     * Assign a callback when Camera Client is initialised.
     */
    var onCameraClientReady: () -> Unit = {}

    /**
     * Assign a callback when max record time is reached.
     */
    var onRecordingMaxDurationReached: () -> Unit = {}

    /**
     * Output resolution is 720x1280, the same size as the preview and render sizes below.
     */
    private val videoEncodeSettings: VEVideoEncodeSettings by lazy {
        VEVideoEncodeSettings.Builder(1)
            .setVideoRes(720, 1280)
            .build()
    }

    private val audioEncodeSettings: VEAudioEncodeSettings by lazy {
        VEAudioEncodeSettings.Builder()
            .Build()
    }

    private val previewSettings: VEPreviewSettings by lazy {
        VEPreviewSettings.Builder()
            .setRenderSize(VESize(720, 1280))
            .blockRenderExit(true)
            .enableCheckStatusWhenStopPreview(true)
            .build()
    }

    /**
     * Lazy, so repeated initSurface calls register this one listener on each new recorder.
     */
    private val recorderStateListener: RecorderStateListener by lazy {
        RecorderStateListener(this)
    }

    // Camera Settings
    private fun createCameraSettings(
        type: VECameraSettings.CAMERA_TYPE? = null,
        facing: VECameraSettings.CAMERA_FACING_ID? = null
    ): VECameraSettings {
        // A null argument falls back to TYPE1 and the back camera.
        return VECameraSettings.Builder()
            .setCameraType(type ?: VECameraSettings.CAMERA_TYPE.TYPE1)
            .setCameraFacing(facing ?: VECameraSettings.CAMERA_FACING_ID.FACING_BACK)
            .setPreviewSize(720, 1280)
            .build()
    }

    private fun enableMaxRecordingDuration() {
        // Allow VesDK to handle max recording duration
        VEConfigCenter.getInstance().setValue(
            "video_duration_opt",
            VEConfigCenter.ValuePkt(
                VEConfigCenter.DataType.BOOLEAN,
                true,
                VEConfigCenter.ConfigType.CONFIG_TYPE_SETTINGS,
                "enable max recording duration"
            )
        )
    }

    /**
     * The SDK flag and config value are set before the VERecorder is constructed below.
     */
    fun initSurface(surfaceView: SurfaceView, workspace: File) {
        Logger.e("VECameraCore: Initialising surface")

        // Allow the SDK to use the new VERecorder
        VESDK.enableNewRecorder(true)

        // Let the SDK control the max recording duration
        enableMaxRecordingDuration()

        // The capture is set up and opened only on the first call. Later calls build a new
        // recorder around the already-open capture.
        if (!::recorder.isInitialized) {
            // Camera Capture Context
            capture.apply {
                init(context, createCameraSettings(facing = VECameraSettings.CAMERA_FACING_ID.FACING_BACK))
                open()
                // Default to flash off
                switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF)
            }
        }

        // Main Recorder Controller
        recorder = VERecorder(workspace.path, context, surfaceView)
        // The listener is registered before init so it is in place while init runs.
        recorder.apply {
            setRecorderStateListener(recorderStateListener)

            // Init the camera
            val code = init(capture, videoEncodeSettings, audioEncodeSettings, previewSettings)
            // The recorder property already holds this instance, so a failed init is not retried
            // with a fresh capture setup on the next call.
            if (code != 0) {
                throw VERecorderInitializationFailed
            }

            enableRecordingMp4(true)

            setOnInfoListener { type, ext, float, msg ->
                logCallbackInfo(type, ext, float, msg)
            }

        }
    }

    // Reopens the camera capture
    fun restartCamera() {
        // Close comes before open on the same instance. The settings given at init are kept.
        capture.close()
        capture.open()
    }

    // Stops the camera preview through the recorder
    fun stopCameraPreview2() {
        recorder.stopCameraPreview()
    }

    fun getCameraModeId(): Int {
        return 2
    }

    // Simple Logger to expose details from VERecorder initialisation
    private fun logCallbackInfo(type: Int, ext: Int, float: Float, msg: String?) {
        Logger.e("Type : $type")
        Logger.e("Ext : $ext")
        Logger.e("Float : $float")
        Logger.e("Msg : $msg")
    }
}
