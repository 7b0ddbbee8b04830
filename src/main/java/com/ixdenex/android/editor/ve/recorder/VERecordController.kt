/*
 * Runs one recording session: an optional countdown, then the recorder starts, and a loop reports
 * elapsed time every 100 ms until stopRecord. On stop, the first recorded fragment is copied to
 * the target file, added to the clips manager and deleted from the recorder. takeScreenshot saves
 * a JPEG still instead and resets the recorder's limit to clipsManager.remainingDuration(). The
 * countdown timer and the recording job are the shared state; release clears both, and stopRecord
 * calls it before stopping. Results reach callers only through the three callback fields.
 */
package com.ixdenex.android.editor.ve.recorder

import android.graphics.Bitmap
import android.os.CountDownTimer
import clips.VideoClipsManager
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ss.android.vesdk.VEImageUtils
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VERecordController(
    private val cameraCore: VECameraCore,
    private val clipsManager: VideoClipsManager,
) {
    /**
     * Countdown length before recording starts; only its whole seconds decide whether a countdown
     * runs at all.
     */
    var duration: Duration = Duration.ofSeconds(0)

    var onStateChanged: ((state: RecordState) -> Unit)? = null

    var onTimeChanged: ((time: Long) -> Unit)? = null

    var onEvent: ((event: RecordEvent) -> Unit)? = null

    private var recordingJob: Job? = null

    private var countDownTimer: CountDownTimer? = null

    init {
        // The recorder's limit callback is forwarded with a time of 0, not the elapsed recording
        // time.
        cameraCore.onRecordingMaxDurationReached = {
            onEvent?.invoke(RecordEvent.RecordingMaxReached(0))
        }
    }

    private fun runAfterCountDown(onFinished: () -> Unit) {
        // Whole seconds are compared, so a 500 ms duration counts as zero and recording starts at
        // once without a countdown.
        if (duration.seconds == 0L) {
            onFinished()
        } else {
            onStateChanged?.invoke(RecordState.COUNT_DOWN)
            // Cancelling an earlier timer keeps a second startRecord during a countdown from
            // running onFinished twice.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(
                duration.toMillis(),
                DISPLAY_INTERVAL_IN_MS,
            ) {
                override fun onFinish() {
                    onTimeChanged?.invoke(0L)
                    onFinished()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Adds almost one interval so the whole seconds of the value match the label
                    // the user expects: 2,998 ms left gives 3,948, which reads as 3 rather than 2;
                    // onFinish then reports exactly 0.
                    onTimeChanged?.invoke(millisUntilFinished + DISPLAY_INTERVAL_IN_MS - 50)
                }
            }.apply { start() }
        }
    }

    private fun startRecordingTimer(onTick: (Long) -> Unit) {
        cancelRecordingJob()
        // A new scope is created on each call, and only recordingJob can cancel it; onTick runs on
        // a Default-dispatcher thread, not the main thread.
        recordingJob = CoroutineScope(Dispatchers.Default).launch {
            // Elapsed time is measured from this wall-clock reading, not from the recorder, and
            // the first report arrives after about 100 ms.
            val startTime = System.currentTimeMillis()
            delay(100)
            while (true) {
                onTick(System.currentTimeMillis() - startTime)
                delay(100)
            }
        }
    }

    private fun onRecordingStopped(target: File, ret: Int) {
        onStateChanged?.invoke(RecordState.STOP)

        // Only the first recorded path is used; if there is none, nothing is copied or added, and
        // no fragment is deleted.
        cameraCore.recorder.recordedVideoPaths.firstOrNull()
            ?.let(::File)
            ?.copyTo(target, overwrite = true)
            ?.path
            ?.also(clipsManager::addVideo)
            ?.run { cameraCore.recorder.deleteLastFrag() }
    }

    private fun cancelRecordingJob() {
        recordingJob?.cancel()
        recordingJob = null
    }

    private fun onScreenshotTaken(target: File, bitmap: Bitmap?, ret: Int) {
        if (bitmap != null) {
            // The JPEG is written at quality 80 to the target path.
            VEImageUtils.compressToJPEG(bitmap, 80, target.path)
            // An image still changes the time left, so the recorder's max duration is set again
            // from the clips manager.
            clipsManager.addImage(target.path)
                .run { cameraCore.recorder.setRecordMaxDuration(clipsManager.remainingDuration().toMillis()) }
        }
    }

    fun startRecord() = runAfterCountDown {
        cameraCore.recorder.apply {
            // The limit is set before every start, so the recorder stops by itself once the clips
            // manager's remaining time is used up.
            setRecordMaxDuration(clipsManager.remainingDuration().toMillis())
            startRecordAsync(1f) {
                onStateChanged?.invoke(RecordState.RECORDING)
                // The tick loop starts only in the recorder's start callback, so countdown time
                // never counts as recorded time.
                startRecordingTimer { time -> onEvent?.invoke(RecordEvent.Recording(time)) }
            }
        }
    }

    fun stopRecord(target: File) {
        // Releasing first stops Recording events from following STOP and cancels a pending
        // countdown that would otherwise start recording after the stop.
        release()
        cameraCore.recorder.stopRecordAsync { onRecordingStopped(target, it) }
    }

    /** Stops the countdown and the tick loop; the screen calls it when it is destroyed. */
    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
        cancelRecordingJob()
    }

    fun takeScreenshot(target: File) {
        // 720 by 1280 matches the preview size used for focusing and the export size.
        cameraCore.recorder.shotScreen(
            720,
            1280,
            false,
            true,
            { bitmap, ret -> onScreenshotTaken(target, bitmap, ret) },
            false
        )
    }

    companion object {
        /**
         * Tick period of the countdown and the offset added to each displayed value.
         */
        private const val DISPLAY_INTERVAL_IN_MS: Long = 1000
    }
}
