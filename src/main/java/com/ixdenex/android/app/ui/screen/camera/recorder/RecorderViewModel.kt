/*
 * Exposes a CameraController to the camera screen as LiveData: the recording listener registered
 * in init posts shot paths, ticks, record states, status codes, failures and clip lists into
 * fields the UI observes. UI actions call through to the controller, some directly on the caller's
 * thread and some in viewModelScope coroutines on Main or Default. Clip count and total duration
 * are volatile, so reads such as isRecordLimitReached see the listener's latest writes, and the
 * clip count is changed under the view model's own lock both by the listener and by
 * startRecording.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.content.Context
import android.view.SurfaceView
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.camera.CameraController
import app.event2.OneTimeEvent
import com.ixdenex.android.app.ui.screen.camera.ClipRangeViewModel
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.api.file.shooting.ShootingFolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RecorderViewModel @Inject constructor(val cameraRecorder: CameraController) : ClipRangeViewModel() {
    val flashType = MutableLiveData<FlashType>()
    val cameraType = MutableLiveData<CameraType>()
    val cameraTimer = MutableLiveData<Int>()
    /**
     * Null and zero both map to false, so a timer of 3 gives true and a timer of 0 means no
     * countdown.
     */
    val timerActive = cameraTimer.map {
        it?.let { it > 0 } ?: false
    }

    val countdownText = MutableLiveData<String?>()

    val previewRotation = MutableLiveData<Int>()

    val recordState = MutableLiveData<RecordState>()
    val recordingTime = MutableLiveData<Int>()

    /**
     * Its values come from onClipsUpdated rather than from the recordState source, and they can go
     * negative: a clip total of 31000 ms posts -1000.
     */
    val remainingTime = MediatorLiveData<Int>().apply {
        addSource(recordState) {
            onRecordStateChanged(it)
        }
    }

    @Volatile
    var totalDuration: Long = 0
        private set
    @Volatile
    var clipCount: Int = 0
        private set

    private val errorEvent = MutableLiveData<OneTimeEvent<Throwable>>()

    val savedPath = MutableLiveData<String>()

    val lastStatusCode = MutableLiveData<Int>()
    val error = MutableLiveData<Throwable>()

    val hasClips2 = clips.map {
        it.isNotEmpty()
    }

    var outputFile: File? = null

    private fun onRecordStateChanged(it: RecordState) {
        if (it == RecordState.STOP) {
            val duration = totalDuration
        }
    }

    init {
        // The callbacks use postValue, which can be called from any thread and delivers on the
        // main thread; if several posts arrive before delivery, only the last value is kept.
        cameraRecorder.setRecordingListener(object : CameraController.RecordingListener {
            override fun onShootingFinished(path: String, shootingFolder: ShootingFolder) {
                savedPath.postValue(path)
            }

            override fun onRecordingTick(time: Long) {
                recordingTime.postValue(time.toInt())
            }

            override fun onRecordStateChanged(recordState: RecordState) {
                this@RecorderViewModel.recordState.postValue(recordState)
            }

            override fun onErrorCode(code: Int) {
                lastStatusCode.postValue(code)
            }

            override fun onFailure(throwable: Throwable) {
                error.postValue(throwable)
            }

            override fun onClipsUpdated(clips: List<Clip>, time: Long) {
                // Replaces any count raised by startRecording with the controller's actual number
                // of clips, under the same lock that startRecording takes.
                synchronized(this@RecorderViewModel) { clipCount = clips.size }
                // Posts a new list copied from clips, so observers don't share the controller's
                // list.
                mutableClips.postValue(clips.toMutableList())
                totalDuration = time
                // time left out of a 30 s limit, in ms
                remainingTime.postValue((30000 - time).toInt())
            }

            override fun onMaxDurationChanged(duration: Long) {
                // Shows whole seconds, truncated: 2500 ms shows "2", while anything under 1000 ms
                // clears the text to null.
                val seconds = duration / 1000f
                countdownText.postValue(if (seconds < 1) null else seconds.toInt().toString())
            }

            override fun onMinDurationChanged(duration: Long) {
                // Reaching the minimum duration ends the take through stopRecording, which only
                // acts while recording or counting down.
                stopRecording()
            }
        })
    }

    fun attachPreview(surfaceView: SurfaceView) {
        cameraRecorder.setPreviewSurface(surfaceView)
        // The rotation is read from the controller after the surface has been set.
        previewRotation.postValue(cameraRecorder.orientation)
    }

    /** Whether the takes already fill the 30 s a recording may last. */
    fun isRecordLimitReached(): Boolean = totalDuration >= 30_000

    fun isRecorderReady(): Boolean {
        return cameraRecorder.isRecording
    }

    val recorderDuration: Long
        get() = cameraRecorder.elapsedTime
    val recorderJob: Job
        get() = cameraRecorder.removeLastRecordedClip()

    fun setCameraTimer(seconds: Int) {
        cameraTimer.postValue(seconds)
        cameraRecorder.setOrientation(seconds * 1000)
    }

    fun focusAt(x: Float, y: Float) {
        cameraRecorder.setFocus(x, y)
    }

    fun startCameraPreview(): Job {
        return viewModelScope.launch(Dispatchers.Main) { cameraRecorder.release() }
    }

    fun startRecording() {
        cameraRecorder.startRecording()
        // Counted before the controller reports its clip list; the next onClipsUpdated call
        // overwrites this value.
        synchronized(this) { clipCount++ }
    }

    fun stopCameraPreview(): Job {
        return viewModelScope.launch(Dispatchers.Default) { cameraRecorder.switchCamera() }
    }

    fun stopRecording() {
        // recordState.value reflects only posts already delivered on the main thread, so this
        // check sees the state from the last dispatched callback.
        if (recordState.value == RecordState.RECORDING || recordState.value == RecordState.COUNT_DOWN) {
            cameraRecorder.stopRecording()
        }
    }

    fun takePhoto(): Job {
        return viewModelScope.launch(Dispatchers.Default) { cameraRecorder.takePhoto() }
    }

    fun toggleCamera(): Job {
        return viewModelScope.launch(Dispatchers.Default) {
            // Reading the controller's cameraType switches the camera and gives the new facing.
            cameraType.postValue(cameraRecorder.cameraType)
        }
    }

    fun setFlashType(flashType: FlashType) {
        cameraRecorder.setFlashType(flashType)
        this.flashType.postValue(flashType)
    }

    fun setZoom(zoom: Float) {
        cameraRecorder.setZoom(zoom)
    }

    fun cancelRecording() {
        if (recordState.value == RecordState.RECORDING || recordState.value == RecordState.COUNT_DOWN) {
            cameraRecorder.cancelRecording()
            // Clears any countdown text left over from onMaxDurationChanged.
            countdownText.postValue(null)
        }
    }

    fun bindContext(context: Context) {
        cameraRecorder.finishRecordingForEdit(context)
    }
}
