/*
 * Hosts a camera preview: a SurfaceView with pinch and tap handling, topped by countdown, control
 * and timeline overlays. Each recorder assignment calls setupRecorder and then initViews, so the
 * surface is added first and, as the FrameLayout draws children in add order, lies beneath every
 * overlay. The two scale callbacks share lastScaleFactor and zoomLevel to turn a pinch into a zoom
 * level. The control listener ties recording state to the countdown: starting a recording starts
 * it and stopping stops it.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import camera.CameraMapper
import camera.VideoRecorder
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getScreenSize
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity
import com.ixdenex.android.app.util.DimensionUtils
import com.ixdenex.android.domain.entity.camera.CameraConfig
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.MediaCodec
import logging.Logger
import storage.FileManager

class CameraRecorderView : FrameLayout {
    interface BackListener

    interface FinishListener

    companion object {
        /**
         * Two or more pointers go to the scale detector and a single pointer to the tap detector.
         * Returning true consumes ACTION_DOWN, which is what lets the surface receive the rest of
         * the gesture.
         */
        private fun onSurfaceTouch(scaleDetector: ScaleGestureDetector, gestureDetector: GestureDetector, view: View, event: MotionEvent): Boolean {
            if (event.pointerCount >= 2) {
                scaleDetector.onTouchEvent(event)
            } else {
                gestureDetector.onTouchEvent(event)
            }
            return true
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleRes: Int) : super(context, attrs, defStyleRes)

    /**
     * scaleFactor seen at the previous scale callback, so each callback can work out its own
     * increment.
     */
    private var lastScaleFactor = 0f
    /**
     * Accumulated pinch zoom, kept within 0 to 1 by onScale.
     */
    private var zoomLevel = 0f

    /**
     * Read only while views are being built, so later changes reach the views only on the next
     * recorder assignment.
     */
    var config: CameraConfig? = null

    var activity: BaseIxdenexActivity<*, *>? = null
    var backListener: BackListener? = null
    var finishListener: FinishListener? = null

    // The given recorder is not stored; every assignment rebuilds the preview and the controls.
    var recorder: VideoRecorder? = null
        set(value) {
            Logger.e("Set Recorder = " + false)
            setupRecorder()
            initViews()
        }

    private lateinit var surfaceView: SurfaceView
    private var countdownView: CameraCountdownView? = null
    private var controlView: CameraControlView? = null
    private var timelineView: CameraRecordTimelineView? = null

    /**
     * Clamps the configured maximum to 3000..30000 and uses 30000 when config or its maxDuration
     * is null. For example, 1000 gives 3000, 45000 gives 30000 and 12000 stays 12000. Elvis binds
     * tighter than the comparison, so each test compares the defaulted value.
     */
    private fun getMaxRecordTime(): Int {
        return when {
            config?.maxDuration ?: 30000 < 3000 -> 3000
            config?.maxDuration ?: 30000 > 30000 -> 30000
            else -> config?.maxDuration ?: 30000
        }
    }

    private fun addFullSizeView(view: View?) {
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun initControlView() {
        controlView = CameraControlView(context).apply {
            listener = object : CameraControlView.CameraControlListener {
                override fun onClose() {
                }

                override fun onCancel() {

                }

                override fun onStop() {

                }

                // The file name is the current time in milliseconds plus "_record.jpg", for
                // example 1700000000000_record.jpg.
                override fun onCapture() {
                    val tempFileManager = FileManager(this@CameraRecorderView.context)
                    tempFileManager.createFile(
                            tempFileManager.getDirectory(),
                            "${System.currentTimeMillis()}_record.jpg"
                    )
                    recorder
                    recorder
                }

                override fun onSwitchCamera() {
                    recorder
                }

                override fun onFlashChanged(flashType: FlashType) {
                    Logger.e("torch clicked: $flashType")
                    recorder
                    // The extra step runs only when the control view reports flash ON together
                    // with the back camera.
                    if (controlView?.flashType == FlashType.ON && controlView?.cameraType == CameraType.BACK) {
                        recorder
                    }
                }

                override fun onRecordStateChanged(isRecording: Boolean) {
                    when {
                        isRecording -> countdownView?.start()
                        !isRecording -> countdownView?.stop()
                    }
                }
            }
        }
        addFullSizeView(controlView)
    }

    private fun initCountdownView() {
        // The countdown view is created and added only once. Later calls reuse it.
        if (countdownView == null) {
            countdownView = CameraCountdownView(context)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            lp.gravity = Gravity.CENTER
            addView(countdownView, lp)
        }
    }

    private fun setupRecorder() {
        if (config != null) {
            recorder
        }

        initSurfaceView()
        setupMediaInfo()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initSurfaceView() {
        surfaceView = SurfaceView(context)
        val scrollDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
                if (detector != null) {
                    // Stores the factor at the start of the pinch as the baseline for the first
                    // increment.
                    lastScaleFactor = detector.scaleFactor
                }
                return true
            }

            override fun onScale(detector: ScaleGestureDetector?): Boolean {
                if (detector != null) {
                    // The increment is the current factor minus the previous one: with last 1.05
                    // and current 1.10, zoomLevel grows by 0.05, and the result is then clamped to
                    // 0..1.
                    val newScaleFactor = detector.scaleFactor - lastScaleFactor
                    zoomLevel += newScaleFactor
                    lastScaleFactor = detector.scaleFactor
                    if (zoomLevel < 0) {
                        zoomLevel = 0f
                    }
                    if (zoomLevel > 1) {
                        zoomLevel = 1f
                    }

                    recorder
                }

                // Returning false keeps the detector accumulating from the last handled event, so
                // scaleFactor keeps growing over the pinch and the subtraction above yields the
                // per-event change.
                return false
            }

            override fun onScaleEnd(detector: ScaleGestureDetector?) {

            }
        })

        val gestureTapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                recorder
                return true
            }
        })

        surfaceView.setOnTouchListener { view, event -> onSurfaceTouch(scrollDetector, gestureTapDetector, view, event) }

        recorder

        addFullSizeView(surfaceView)

        val displaySize = context.getScreenSize()
        val surfaceLayoutParams = LayoutParams(displaySize.width, 0)
        // Sizes the surface as a centered 9:16 box that covers the screen. On a 1080x2400 screen
        // (ratio below 9/16) it becomes 1350x2400, and on 1200x1920 it becomes 1200x2133. Whatever
        // overflows is cropped evenly on both sides, and integer division drops fractions.
        val height = if (displaySize.width.toFloat() / displaySize.height < 9f / 16) {
            surfaceLayoutParams.width = displaySize.height * 9 / 16
            displaySize.height
        } else {
            surfaceLayoutParams.width = displaySize.width
            surfaceLayoutParams.width * 16 / 9
        }
        surfaceLayoutParams.gravity = Gravity.CENTER
        surfaceLayoutParams.height = height
        surfaceView.layoutParams = surfaceLayoutParams
    }

    private fun initTimelineView() {
        timelineView = CameraRecordTimelineView(context)
        // The bar is 6dp tall, with 12dp side margins and a 6dp top margin.
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context, 6f)).apply {
            setMargins(DimensionUtils.dpToPx(context, 12f), DimensionUtils.dpToPx(context, 6f), DimensionUtils.dpToPx(context, 12f), 0)
        }
        timelineView?.setColors(R.color.ixdenex_red, R.color.primary_app_co, R.color.white, R.color.ixdenex_panel_bg_color_dark_2)
        timelineView?.setMaxDuration(30000)
        timelineView?.setMinDuration(3000)
        addView(timelineView, lp)
        // The defaults set above are replaced by the clamped configured maximum and the configured
        // minimum, which defaults to 3000 and is not clamped.
        timelineView?.setMaxDuration(getMaxRecordTime())
        timelineView?.setMinDuration(config?.minDuration ?: 3000)
    }

    private fun initViews() {
        initCountdownView()
        initControlView()
        initTimelineView()
    }

    private fun setupMediaInfo() {
        val mediaInfo = MediaInfo()
        mediaInfo.setFps(25)
        mediaInfo.setVideoWidth(0)
        mediaInfo.setVideoHeight(0)
        // The codec comes from config and defaults to MediaCodec.H264_HARDWARE when config or its
        // codec is null.
        mediaInfo.setVideoCodec(CameraMapper.toVideoCodec(config?.codec ?: MediaCodec.H264_HARDWARE))
    }
}
