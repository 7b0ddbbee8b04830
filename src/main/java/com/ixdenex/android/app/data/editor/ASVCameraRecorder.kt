/*
 * Adapts an ASVRecorder to the CameraRecorder contract and keeps the draft's clip list in step
 * with what the recorder produces. Camera calls go straight to the recorder. Saved photos and
 * videos come back through the recorder's listener, and each one is turned into a Clip and
 * appended to the draft. The draft's timings are then recomputed, the recorder's max duration is
 * capped to the time that remains, and the outer listener is told. Coroutines run in one scope
 * that reports uncaught errors, and the scope is cancelled with the recorder released when the
 * activity is destroyed.
 */
package com.ixdenex.android.app.data.editor

import android.app.Application
import android.content.Context
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.data.editor.asv.ASVRecorder
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.createImageClipFromLocalUri
import com.ixdenex.android.domain.entity.editor.createVideoClipFromLocalUri
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ASVCameraRecorder(
    app: Application,
    activityLifecycle: Lifecycle
) : CameraRecorder(), LifecycleObserver {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. ErrorHandler receives
     * exceptions that launched coroutines do not catch. Main.immediate runs a launch in place when
     * the caller is already on the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate + ErrorHandler(CoroutineExceptionHandler, this)
    )

    /**
     * Both duration properties read the shared draft, so they change whenever clips are added or
     * removed.
     */
    override val recordedDuration: Long
        get() = draft.actualDuration

    override val isDurationMaxed: Boolean
        get() = draft.isMaxedDuration()

    init {
        // Registering as an observer is what makes cleanUp run on ON_DESTROY.
        activityLifecycle.addObserver(this)
        // listener is read again at each callback, so events are dropped while it is null.
        recorder.setListener(object : ASVRecorder.RecordingListener {
            override fun onVideoExported(path: String) {
                listener?.onVideoExported(path)
            }

            override fun onComposeProgress2(progress: Int) {
                listener?.onComposeProgress(progress)
            }

            override fun onComposeError2(throwable: Throwable) {
                listener?.onComposeError(throwable)
            }

            override fun onPhotoSaved(path: String) {
                val clip = createImageClipFromLocalUri(path)
                // With 5000 ms available the photo gets 2999 ms. With 1200 ms available it gets
                // all 1200 ms.
                val available = draft.actualAvailableDuration()
                // Photo clips are kept just under three seconds
                clip.assignedDuration = if (available >= 3000) 2999 else available
                draft.clips.add(clip)
                draft.recomputeActualTimings()
                // Capping the recorder to the draft's remaining time keeps the next recording
                // within the draft limit.
                recorder.setMaxDuration2(draft.actualAvailableDuration())
                listener?.onClipsChanged(draft.clips, draft.actualDuration)
            }

            override fun onMaxDurationReached(millis: Long) {
                listener?.onMaxDurationReached(millis)
            }

            override fun onRecordSaved(outputPath: String, duration: Long) {
                val clip = createVideoClipFromLocalUri(outputPath)
                // The recorded length is stored both as the clip's assigned duration and as its
                // media duration.
                clip.assignedDuration = duration
                clip.media.duration = duration
                // The clip is muted when draft.music is non-empty, so its own audio does not play
                // over the music.
                clip.muted = draft.music.isNotEmpty()
                draft.clips.add(clip)
                draft.recomputeActualTimings()
                recorder.setMaxDuration2(draft.actualAvailableDuration())
                listener?.onClipsChanged(draft.clips, draft.actualDuration)
            }

            override fun onCountdownTick(seconds: Long) {
                listener?.onCountdownTick(seconds)
            }

            override fun onRecordStateChanged(recordState: RecordState) {
                listener?.onRecordStateChanged(recordState)
            }

            override fun onError(throwable: Throwable) {
                listener?.onError(throwable)
            }

            override fun onProgress(actualDuration: Long) {
                listener?.onProgress(actualDuration)
            }
        })
    }

    override fun cancelRecording() {
        recorder.cancelRecording()
    }

    /**
     * This runs on the main dispatcher in order: init, default CameraConfig, preview surface, then
     * awaitPreview. The context is held only through a WeakReference.
     */
    override fun initializeDisplay(displayView: SurfaceView) = scope.launch(Dispatchers.Main) {
        recorder.init(WeakReference(displayView.context))
        recorder.applyConfig(CameraConfig())
        recorder.setPreviewSurface(displayView)
        recorder.awaitPreview()
    }

    override fun setFlashType(flashType: FlashType) {
        recorder.setFlashMode(flashType)
    }

    override fun setZoomLevel(level: Int) {
        recorder.setCountdownDuration(level)
    }

    override fun setFocusPoint(x: Float, y: Float) {
        recorder.setFocusPoint(x, y)
    }

    override fun setExposure(value: Float) {
        recorder.setZoom(value)
    }

    override val zoomLevel: Int
        get() = recorder.cameraCount

    override fun flipCamera() {
        recorder.startPreview()
    }

    override fun startRecording() {
        // The cap is refreshed before each start, so clips removed since the last recording free
        // up time. When the draft is already maxed, nothing starts.
        recorder.setMaxDuration2(draft.actualAvailableDuration())
        if (!draft.isMaxedDuration()) {
            recorder.startRecordingWithCountdown()
        }
    }

    override fun pauseRecording() {
        recorder.stopPreview()
    }

    override fun resumeRecording() {
        recorder.stopRecording()
    }

    /**
     * The export runs off the main thread. Its progress and errors arrive through
     * onComposeProgress2 and onComposeError2.
     */
    override fun finishRecordingForEdit(context: Context) = scope.launch(Dispatchers.Default) {
        recorder.exportDraft(context, draft)
    }

    override val cameraType: CameraType
        get() = recorder.switchCamera()

    override fun removeLastRecordedClip() = scope.launch {
        // With an empty draft the method returns before touching timings or notifying.
        if (draft.clips.size < 1) return@launch
        draft.clips.removeLastOrNull()
        draft.recomputeActualTimings()
        listener?.onClipsChanged(draft.clips, draft.actualDuration)
    }

    override fun captureImage() {
        // No photo is taken once the draft has reached its maximum duration.
        if (!draft.isMaxedDuration()) recorder.takePhoto()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cleanUp() {
        // Releasing first and then cancelling the scope also stops any pending launch, including
        // an export.
        recorder.release()
        scope.coroutineContext.cancel()
    }

    /**
     * It is registered under the CoroutineExceptionHandler key so the scope uses it as its
     * handler. Each exception is sent to Crashlytics, printed, and forwarded to the recorder's
     * listener.
     */
    class ErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val recorder: ASVCameraRecorder
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            exception.printStackTrace()
            recorder.listener?.onError(exception)
        }
    }
}
