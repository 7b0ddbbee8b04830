/*
 * Adapts a camera core, record controller, options controller, exporter and clip manager to the
 * CameraController interface, and relays their events to one RecordingListener. Stop, cancel,
 * photo, clip removal and export calls run on a private IO scope. Stop, cancel and photo write
 * into the next segment of a single shooting folder, and export reads that same folder. The folder
 * and its workspace are created lazily, so setPreviewSurface or the first stop, photo or export
 * fixes the folder name. Lifecycle cleanup runs only after observeLifecycle has registered this
 * object.
 */
package com.ixdenex.android.editor.ve.recorder

import android.content.Context
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.camera.CameraController
import app.camera.CameraController.RecordingListener
import clips.VideoClipsManager
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.editor.api.file.shooting.ShootingFolder
import com.ixdenex.android.editor.api.file.shooting.shootingDirectory
import com.ixdenex.android.editor.api.file.shooting.shootingFolder
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.storage.DefaultFileManager
import app.util2.DateUtils as DateFormatter

class VECameraRecorder(
    private val cameraCore: VECameraCore,
    private val recordController: VERecordController,
    private val recordOptionsController: VERecordOptionsController,
    private val recordingExporter: VERecordingExporter,
    private val videoClipsManager: VideoClipsManager,
    private val fileManager: DefaultFileManager
) : CameraController, LifecycleObserver {
    /**
     * The name comes from the time of first access, so every segment, photo and export made by one
     * recorder shares one folder.
     */
    private val shootingFolder: ShootingFolder by lazy {
        fileManager.shootingFolder(
            "Shooting_" + DateFormatter.format("dd-MMM-yyyy-HHmmssSS")
        )
    }

    // Resolved synchronously on first use, as the preview surface needs it right away
    private val workspace: File by lazy { runBlocking { shootingFolder.workspace() } }

    /**
     * Owned by this recorder and cancelled in cleanUp; anything launched from it after that is
     * cancelled at once.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Every callback is called null-safely, so events that fire before setRecordingListener are
     * dropped.
     */
    var listener: RecordingListener? = null
        private set

    /**
     * The lambdas read listener when an event fires, so events reach whichever listener is set at
     * that moment.
     */
    init {
        recordController.onEvent = { event ->
            when (event) {
                is RecordEvent.Recording -> {
                    listener?.onRecordingTick(event.timeInMs)
                }
                is RecordEvent.RecordingMaxReached -> {
                    listener?.onMinDurationChanged(event.timeInMs)
                }
            }
        }
        recordController.onStateChanged = {
            listener?.onRecordStateChanged(it)
        }
        recordController.onTimeChanged = {
            listener?.onMaxDurationChanged(it)
        }

        // Clip durations are converted to milliseconds before they reach the listener.
        videoClipsManager.setOnClipsChangedListener { clips, totalDuration ->
            listener?.onClipsUpdated(clips, totalDuration.toMillis())
        }
    }

    override val elapsedTime: Long
        get() = videoClipsManager.totalDuration().toMillis()

    /**
     * Reports whether any clip is held, not whether the controller is capturing at this moment.
     */
    override val isRecording: Boolean get() = videoClipsManager.hasClips()

    /**
     * Returns the Job so callers can wait for the removal to finish before reading the clip state.
     */
    override fun removeLastRecordedClip(): Job {
        return scope.launch {
            videoClipsManager.removeLastClip()
        }
    }

    override val cameraType: CameraType
        get() = recordOptionsController.switchCamera2()

    override val orientation: Int
        get() = cameraCore.getCameraModeId()

    override fun setRecordingListener(listener: RecordingListener?) {
        this.listener = listener
    }

    /**
     * Without this registration, ON_DESTROY never reaches cleanUp.
     */
    override fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    override fun setPreviewSurface(displayView: SurfaceView) {
        cameraCore.initSurface(displayView, workspace)
    }

    /**
     * Follows the same path as stopRecording: the current recording is stopped into a new video
     * segment.
     */
    override fun cancelRecording() {
        scope.launch {
            recordController.stopRecord(shootingFolder.nextSegment(ShootingFolder.Type.Video))
        }
    }

    override fun release() {
        cameraCore.restartCamera()
    }

    override fun setZoom(value: Float) {
        recordOptionsController.setZoom(value)
    }

    override fun setFocus(x: Float, y: Float) {
        recordOptionsController.focusAtPoint2(x, y)
    }

    override fun setFlashType(mode: FlashType) {
        recordOptionsController.setFlashType(mode)
    }

    /**
     * The count is read as milliseconds for the controller's recording duration, for example 15000
     * sets 15 seconds.
     */
    override fun setOrientation(count: Int) {
        recordController.duration = Duration.ofMillis(count.toLong())
    }

    override fun switchCamera() {
        cameraCore.stopCameraPreview2()
    }

    override fun startRecording() {
        recordController.startRecord()
    }

    override fun stopRecording() {
        scope.launch {
            recordController.stopRecord(shootingFolder.nextSegment(ShootingFolder.Type.Video))
        }
    }

    override fun finishRecordingForEdit(context: Context): Job {
        return scope.launch {
            try {
                // Error codes reported by the exporter go to the listener while the export runs;
                // thrown exceptions go to onFailure instead.
                val path = recordingExporter.export(shootingFolder) { code ->
                    listener?.onErrorCode(code)
                }
                listener?.onShootingFinished(
                    path,
                    shootingFolder
                )
            } catch (e: Throwable) {
                // Rethrown so that cancelling the scope in cleanUp ends the job rather than being
                // reported as a failure.
                if (e is CancellationException) throw e
                listener?.onFailure(e)
            }
        }
    }

    override fun takePhoto() {
        scope.launch {
            recordController.takeScreenshot(shootingFolder.nextSegment(ShootingFolder.Type.Photo))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanUp() {
        recordController.release()
        cameraCore.recorder.onDestroy()
        // Runs in GlobalScope so that the cancellation of scope on the next line does not stop the
        // deletion.
        GlobalScope.launch(Dispatchers.Default) {
            fileManager.shootingDirectory().deleteRecursively()
        }
        // Cancels any stop, photo, clip removal or export job that is still running.
        scope.coroutineContext.cancel()
    }
}
