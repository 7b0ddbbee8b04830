/*
 * Declares the camera contract: preview surface, lifecycle binding, camera switching, zoom, flash,
 * focus, photo capture and clip recording, plus listeners that report results, errors and
 * recording progress.
 */
package app.camera

import android.content.Context
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.api.file.shooting.ShootingFolder
import kotlinx.coroutines.Job

interface CameraController {

    fun cancelRecording()

    fun release()

    // Surface
    fun setPreviewSurface(surfaceView: SurfaceView)

    /**
     * Returns the coroutine Job doing the removal, so callers can join or cancel it.
     */
    fun removeLastRecordedClip(): Job

    fun setOrientation(count: Int)
    val orientation: Int

    fun switchCamera()
    val cameraType: CameraType

    fun observeLifecycle(lifecycle: Lifecycle)

    val isRecording: Boolean

    fun setZoom(zoom: Float)
    fun setFlashType(flashType: FlashType)
    fun setFocus(x: Float, y: Float)

    /**
     * Also returns a Job, and unlike the other recording calls it needs a Context.
     */
    fun finishRecordingForEdit(context: Context): Job
    fun startRecording()
    fun stopRecording()
    fun takePhoto()

    val elapsedTime: Long

    /**
     * The signature allows null to be passed.
     */
    fun setRecordingListener(listener: RecordingListener?)

    interface ShootingListener {
        fun onShootingFinished(path: String, contentType: ShootingFolder)

        fun onErrorCode(code: Int)

        fun onFailure(error: Throwable)
    }

    /**
     * Extends ShootingListener, so one listener receives finish, error and failure reports as well
     * as recording updates.
     */
    interface RecordingListener: ShootingListener {

        fun onRecordingTick(duration: Long)

        fun onRecordStateChanged(state: RecordState)

        fun onClipsUpdated(clips: List<Clip>, duration: Long)

        fun onMaxDurationChanged(duration: Long)

        fun onMinDurationChanged(duration: Long)
    }
}
