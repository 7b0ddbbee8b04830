package app.camera

import android.content.Context
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.api.file.shooting.ShootingFolder
import kotlinx.coroutines.w1_2

interface CameraController {

    fun prepare()

    fun release()

    // Surface
    fun setPreviewSurface(surfaceView: SurfaceView)

    fun getSessionJob(): w1_2

    fun setOrientation(orientation: Int)
    fun getOrientation(): Int

    fun switchCamera()
    fun getCameraType(): CameraType

    fun bindLifecycle(lifecycle: Lifecycle)

    fun isRecording(): Boolean

    fun setZoom(zoom: Float)
    fun setFlashType(flashType: FlashType)
    fun setFocus(x: Float, y: Float)

    fun saveDraft(context: Context): w1_2
    fun startRecording()
    fun stopRecording()
    fun cancel()

    fun getElapsedTime(): Long

    /**
     * Takes a RecordingListener, which also covers every ShootingListener event.
     */
    fun setRecordingListener(listener: RecordingListener)

    /**
     * Failures arrive either as a numeric code or as a Throwable.
     */
    interface ShootingListener {
        fun onShootingFinished(path: String, contentType: ShootingFolder)

        fun onErrorCode(code: Int)

        fun onFailure(error: Throwable)
    }

    /**
     * Extends ShootingListener, so recording listeners also receive finish, error-code and failure
     * events.
     */
    interface RecordingListener: ShootingListener {

        fun onRecordingTick(duration: Long)

        fun onRecordStateChanged(state: RecordState)

        /**
         * Clips and a duration arrive together in one call.
         */
        fun onClipsUpdated(clips: List<Clip>, duration: Long)

        fun onMaxDurationChanged(duration: Long)

        fun onMinDurationChanged(duration: Long)
    }
}
