/*
 * Drives the camera recording screen: it shows the live preview on a SurfaceView, turns touches
 * into focus, zoom, camera switching and recording commands, and updates the controls from the
 * state that RecorderViewModel and CameraControlViewModel publish. Touches on the display view and
 * the record button go to the view models, either directly or as CameraAction triggers. The
 * CameraState events that come back start recording, request a photo, open clip preview or switch
 * cameras. A camera switch can play a card flip over a blurred snapshot of the preview, and the
 * delayed control enabling, the flip animators and the record pulse all share fields that are
 * cleared in onDestroyView. onViewCreated must build the flip animator before anything calls
 * changeCamera.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.ScaleGestureDetector
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment2
import com.ixdenex.android.app.ui.common.util.disableViewDimmed
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.camera.CameraAction
import com.ixdenex.android.app.ui.screen.camera.CameraControlViewModel
import com.ixdenex.android.app.ui.screen.camera.CameraState
import com.ixdenex.android.app.ui.screen.camera.widget.TimelineWaveView
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.domain.entity.media.MediaType
import app.event2.OneTimeEventObserver
import app.ui.binding.CameraPreviewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import jp.wasabeef.blurry.Blurry
import kotlin.math.roundToInt

class CameraPreviewFragment : BaseFragment2<CameraPreviewBinding>() {

    /**
     * Callbacks to the host, found in onAttach from the parent fragment or the activity;
     * onCameraReady fires once the preview surface is attached in onViewCreated.
     */
    interface CameraRequestListener {
        fun requestMedia(requestType: MediaType): Job
        fun onCameraReady()
    }

    private val recorderViewModel: RecorderViewModel by activityViewModels()
    private val cameraControlViewModel: CameraControlViewModel by activityViewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> CameraPreviewBinding
        get() = CameraPreviewBinding::inflate

    private var requestListener: CameraRequestListener? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Returns at once while a flip is running, so repeated double taps during the animation do
     * nothing. Otherwise the camera is toggled on every call, but the flip plays only when more
     * than 1200 ms have passed since the last flip. For example, two switches 800 ms apart both
     * toggle the camera, and only the first one animates.
     */
    private fun changeCamera(enableControl: Boolean = false) = viewLifecycleOwner.lifecycleScope.launch {
        if (animatorSet?.isRunning == true) return@launch
        updateRecordContainer(enableControl)

        changeRequestTime = System.nanoTime()
        // Nanoseconds divided by 1_000_000 gives milliseconds.
        val switchDelay = (changeRequestTime - lastSwitchTime) / 1_000_000
        if (switchDelay > 1200) {
            lastSwitchTime = System.nanoTime()
            getSurfaceViewBitmap(
                binding.surfaceView,
                binding.surfaceView.width,
                binding.surfaceView.height,
                Handler()
            ) {
                // On a failed copy the bitmap is null, so dummyView keeps its old image while the
                // flip still runs.
                it?.let { bitmap ->
                    Blurry.with(context)
                        .radius(10)
                        .sampling(20)
                        .from(bitmap)
                        .into(binding.dummyView)
                }
                // The PixelCopy callback runs on the handler passed in, so the start is posted to
                // the UI thread explicitly.
                requireActivity().runOnUiThread {
                    animatorSet?.start()
                }
            }
        }
        recorderViewModel.toggleCamera()
        if (animatorSet?.isRunning == true) {
            animatorSet?.cancel()
        }
    }

    /**
     * Dims and disables the record button container, or enables it again; many paths call this, so
     * whichever call runs last decides the state.
     */
    private fun updateRecordContainer(visible: Boolean) {
        if (!visible) {
            binding.containerBtnRecord.disableViewDimmed()
        } else {
            binding.containerBtnRecord.enableView()
        }
    }

    /**
     * Sets the state of the torch, timer and switch icons and the record container together; front
     * camera rules must be applied again after enabling, because this sets the torch enabled
     * unconditionally.
     */
    private fun setCameraControlsEnabled(enabled: Boolean) {
        updateRecordContainer(enabled)
        binding.iconTimer.isEnabled = enabled
        binding.iconTorch.isEnabled = enabled
        binding.iconSwitchCam.isEnabled = enabled
    }

    /**
     * Both hold System.nanoTime values; lastSwitchTime changes only when a flip animation starts,
     * not on every toggle.
     */
    private var changeRequestTime = 0L
    private var lastSwitchTime = 0L

    /**
     * onSuccess gets the bitmap only when the copy succeeds; a failed copy result calls it with
     * null, so the flip still starts. Below API N, or if createBitmap throws (for example on a zero width or
     * height before layout), it gets null.
     */
    private fun getSurfaceViewBitmap(
        view: SurfaceView,
        width: Int,
        height: Int,
        handler: Handler,
        onSuccess: (Bitmap?) -> Unit
    ) = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        try {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The bitmap is filled asynchronously, and the result callback is delivered on the
                // given handler.
                PixelCopy.request(view, bitmap, { copyResult ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        onSuccess(bitmap)
                    } else {
                        onSuccess(null)
                    }
                }, handler)
            } else {
                onSuccess(null)
            }
        } catch (e: Throwable) {
            onSuccess(null)
        }
    }

    /**
     * While recording, all camera controls and the delete button are hidden. Otherwise the delete
     * button shows only if clips exist; the hasClips observer also sets its visibility, so the
     * later update wins.
     */
    private fun updateDeleteControls(recording: Boolean) {
        if (recording) {
            binding.groupCameraControls.makeGone()
            binding.btnDeleteClip.makeGone()
        } else {
            binding.groupCameraControls.makeVisible()
            if (recorderViewModel.hasClipItems()) {
                binding.btnDeleteClip.makeVisible()
            } else {
                binding.btnDeleteClip.makeGone()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindRecordButton(handsFree: Boolean) {
        if (handsFree) {
            binding.btnRecord.background = null
            binding.containerBtnRecord.setOnClickListener(null)
            // Every event is also fed to gestureDetector, whose long press and single tap become
            // CameraAction triggers; returning true keeps the rest of the gesture coming to this
            // listener.
            binding.containerBtnRecord.setOnTouchListener { _, e ->
                when (e.actionMasked) {
                    MotionEvent.ACTION_MOVE -> {
                        if (isRecordingGesture) {
                            // For a touch, AXIS_Y is the finger's y in view coordinates, so a
                            // finger above the container gives a positive upward distance and a
                            // finger below it is ignored.
                            var distance = -1 * e.getAxisValue(MotionEvent.AXIS_Y)
                            if (distance >= 0) {
                                val displayHeight = resources.displayMetrics.heightPixels
                                // Sliding 34% of the display height maps to a full zoom range. For
                                // example, on a 2000 px display that is 680 px, so a finger 340 px
                                // above the container gives 0.5.
                                val scaleMaxDistance = (displayHeight * 0.34f)
                                distance /= scaleMaxDistance
                                if (distance >= 0) {
                                    // Only the change since the last move is added, so zoom set
                                    // earlier by pinching is kept, and the result is clamped to
                                    // 0..1.
                                    val scaleDelta = distance - lastScale
                                    zoomLevel += scaleDelta
                                    lastScale = distance
                                    if (zoomLevel < 0) {
                                        zoomLevel = 0f
                                    }
                                    if (zoomLevel > 1) {
                                        zoomLevel = 1f
                                    }
                                    recorderViewModel.setZoom(zoomLevel)
                                }
                            }
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // isRecordingGesture is set only after a hold begins recording, so lifting
                        // the finger stops recording and ends the pulse only in that case.
                        if (isRecordingGesture) {
                            isRecordingGesture = false
                            recorderViewModel.stopRecording()
                            recordAnimator?.cancel()
                            binding.progressRecord.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .start()
                        }
                    }
                }
                gestureDetector.onTouchEvent(e)
                true
            }
        } else {
            binding.containerBtnRecord.setOnTouchListener(null)
            // The timer mode toggles by state: RECORDING stops, COUNT_DOWN cancels, and any other
            // state requests a video only if the recorder reports it is not ready.
            binding.containerBtnRecord.setOnClickListener {
                when (recorderViewModel.recordState.value) {
                    RecordState.RECORDING -> recorderViewModel.stopRecording()
                    RecordState.COUNT_DOWN -> recorderViewModel.cancelRecording()
                    else -> if (!recorderViewModel.isRecorderReady()) {
                        requestListener?.requestMedia(MediaType.VIDEO)
                    }
                }
            }
            binding.btnRecord.setBackgroundResource(R.drawable.icon_record_handsfree)
        }
    }

    private lateinit var gestureDetector: GestureDetector
    private var isRecordingGesture: Boolean = false
    private var lastScale = 0f
    private var zoomLevel = 0f

    /**
     * first is the stored ACTION_UP of the previous tap and second is the next ACTION_DOWN. They
     * count as a double tap within 300 ms and when the squared pixel distance is below
     * touchSlopSquared.
     */
    private fun isDoubleTap(first: MotionEvent, second: MotionEvent): Boolean {
        val timeDelta = second.eventTime - first.eventTime
        return if (timeDelta > 300) {
            false
        } else {
            val deltaX = first.rawX.toInt() - second.rawX.toInt()
            val deltaY = first.rawY.toInt() - second.rawY.toInt()
            ((deltaX * deltaX) + (deltaY * deltaY)) < touchSlopSquared
        }
    }

    /**
     * The pulse animation on progressRecord while a hands-free hold records; it is cancelled on
     * release, on STOP, and in onDestroyView.
     */
    private var recordAnimator: ObjectAnimator? = null
    /**
     * The pending delayed enable of the controls, cancelled whenever camera visibility changes so
     * an old delay cannot enable controls after they were hidden.
     */
    private var enableControlsJob: Job? = null

    /**
     * For the front camera the torch icon is disabled and flash is forced OFF; a null type counts
     * as not front and enables the torch.
     */
    private fun applyCameraType(type: CameraType?) {
        val service = (type == CameraType.FRONT)
        binding.iconTorch.isEnabled = !service
        if (service) {
            recorderViewModel.setFlashType(FlashType.OFF)
        }
    }

    /**
     * The given background appears only while the timer is active; in hands-free mode the button
     * has no background.
     */
    private fun applyRecordBackground(view: ImageView, resId: Int) {
        if (recorderViewModel.timerActive.value == true) {
            view.setBackgroundResource(resId)
        } else {
            view.background = null
        }
    }

    /**
     * Holds 100 until initializeControls computes the density-based value.
     */
    private var touchSlopSquared = 100

    private fun initializeControls() {
        val density = resources.displayMetrics.density
        // Extra-large screens scale the tap distance by 1.5.
        val dp = if (resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            density * 1.5f
        } else {
            density
        }
        // Squared distance within which two taps count as a double tap
        val touch = (dp * 100 + 0.5f).roundToInt()
        // For example, with density 2 on a normal screen, 200.5 rounds to 201, so taps count as
        // close when they are less than 201 px apart (squared 40401).
        touchSlopSquared = touch * touch

        // Used by the hands-free record button: a long press triggers Stop and a single tap
        // triggers Pause, and the uiEvents observer below acts on the CameraState events.
        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                cameraControlViewModel.trigger(CameraAction.Stop)
                super.onLongPress(e)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                cameraControlViewModel.trigger(CameraAction.Pause)
                return super.onSingleTapUp(e)
            }
        }
        gestureDetector = GestureDetector(context, gestureListener)
        // The controls start disabled and are enabled 700 ms after the camera becomes visible.
        setCameraControlsEnabled(false)
        val timelineView = binding.timelineView
        timelineView.updateSize()

        val scaleListener = object : ScaleGestureDetector.OnScaleGestureListener {
            // Returning false makes the detector keep accumulating, so scaleFactor is measured
            // from the start of the pinch. Adding the change between successive factors gives, for
            // example, factors 1.0 then 1.2, which raise zoom by 0.2, clamped to 0..1.
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scaleDelta = detector.scaleFactor - lastScale
                zoomLevel += scaleDelta
                lastScale = detector.scaleFactor
                if (zoomLevel < 0) {
                    zoomLevel = 0f
                }
                if (zoomLevel > 1) {
                    zoomLevel = 1f
                }
                recorderViewModel.setZoom(zoomLevel)
                return false
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                // Sets the baseline to the factor at the start of the gesture, so the first
                // onScale adds only new movement.
                lastScale = detector.scaleFactor
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
            }
        }

        val scaleDetector = ScaleGestureDetector(requireContext(), scaleListener)
        val touchListener = object : View.OnTouchListener {
            private var downEvent: MotionEvent? = null

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Every event reaches the scale detector first, so pinching works alongside tap
                // handling.
                if (event == null) return false
                scaleDetector.onTouchEvent(event)
                when (event.actionMasked) {
                    // A DOWN that follows a stored tap is tested for a double tap, which switches
                    // cameras with the record control enabled; the stored tap is cleared either
                    // way.
                    MotionEvent.ACTION_DOWN -> {
                        downEvent?.let {
                            if (isDoubleTap(it, event)) {
                                changeCamera(enableControl = true)
                            }
                            downEvent = null
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // A tap focuses on release. The coordinates are divided by the view size
                        // to give 0..1, so a tap at x 540 in a 1080 px wide view gives 0.5. The
                        // tap is kept as a candidate for the next double tap.
                        if (downEvent == null) {
                            downEvent = MotionEvent.obtain(event)
                            val x = event.x / binding.displayView.width
                            val y = event.y / binding.displayView.height
                            val focusView = binding.focusView
                            focusView.showAt(event.x, event.y)
                            focusView.playAnimation()
                            recorderViewModel.focusAt(x, y)
                        }
                    }
                }
                return true
            }
        }

        // The progress ring is full when the value set from recordingTime plus totalDuration
        // reaches 30 000.
        binding.progressRecord.progressMax = 30_000f

        binding.btnDeleteClip.setClickListener {
            cameraControlViewModel.trigger(CameraAction.Start)
        }
        binding.iconTorch.setClickListener {
            // Cycles OFF, TORCH, AUTO, then back to OFF; a null or other value goes to OFF.
            val nextType = when (recorderViewModel.flashType.value) {
                FlashType.OFF -> FlashType.TORCH
                FlashType.TORCH -> FlashType.AUTO
                else -> FlashType.OFF
            }
            recorderViewModel.setFlashType(nextType)
        }
        binding.iconSwitchCam.setClickListener(
            onClick = {
                cameraControlViewModel.trigger(CameraAction.Idle)
            }
        )

        binding.iconTimer.setClickListener {
            // Cycles 3, 5, 0, then back to 3; a null or other value goes to 3.
            val nextTimer = when (recorderViewModel.cameraTimer.value) {
                3 -> 5
                5 -> 0
                else -> 3
            }
            recorderViewModel.setCameraTimer(nextTimer)
        }

        binding.displayView.setOnTouchListener(touchListener)
        // The button mode is picked from the current timer state here and picked again by the
        // timerActive observer.
        bindRecordButton(recorderViewModel.timerActive.value != true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        recorderViewModel.countdownText.observe(viewLifecycleOwner) { countDown ->
            binding.tvTimer.text = countDown
        }

        recorderViewModel.cameraType.observe(viewLifecycleOwner) { type ->
            applyCameraType(type)
        }

        recorderViewModel.flashType.observe(viewLifecycleOwner) { status ->
            val icon = when (status) {
                FlashType.OFF -> R.drawable.icon_full_screen_editor_flash_off
                FlashType.AUTO -> R.drawable.icon_full_screen_editor_flash_auto
                FlashType.TORCH -> R.drawable.icon_full_screen_editor_flash_on
                else -> R.drawable.icon_full_screen_editor_flash_off
            }
            binding.iconTorch.setImageResource(icon)
        }

        recorderViewModel.cameraTimer.observe(viewLifecycleOwner) { duration ->
            val icon = when (duration) {
                3 -> R.drawable.icon_full_screen_editor_timer_3_s
                5 -> R.drawable.icon_full_screen_editor_timer_5_s
                else -> R.drawable.icon_full_screen_editor_timer_off
            }
            binding.iconTimer.setImageResource(icon)
        }

        recorderViewModel.timerActive.observe(viewLifecycleOwner) { isTimerOn ->
            bindRecordButton(!isTimerOn)
        }

        recorderViewModel.recordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                RecordState.STOP -> {
                    // The timer icon is enabled again only if the camera is currently visible; the
                    // progress ring is reset and its pulse stopped.
                    val cameraVisible = cameraControlViewModel.cameraVisibility.value == true
                    binding.iconSwitchCam.makeVisible()
                    binding.containerBtnRecord.makeVisible()
                    applyRecordBackground(binding.btnRecord, R.drawable.icon_record_handsfree)
                    binding.iconTimer.isEnabled = cameraVisible
                    updateDeleteControls(false)

                    recordAnimator?.cancel()
                    binding.progressRecord.progress = 0f
                    binding.progressRecord.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .start()
                }

                // During the countdown the record and switch buttons are made invisible rather
                // than gone, so the layout does not shift.
                RecordState.COUNT_DOWN -> {
                    binding.iconTimer.isEnabled = false
                    binding.containerBtnRecord.makeInvisible()
                    binding.iconSwitchCam.makeInvisible()
                    updateDeleteControls(true)
                }

                RecordState.RECORDING -> {
                    binding.iconSwitchCam.makeVisible()
                    binding.containerBtnRecord.makeVisible()
                    applyRecordBackground(binding.btnRecord, R.drawable.icon_record_stop)
                    binding.iconTimer.isEnabled = false
                    updateDeleteControls(true)
                }
                else -> {}
            }
        }

        recorderViewModel.remainingTime.observe(viewLifecycleOwner) { time ->
            if (time != null) {
                if (time > 0) {
                    updateRecordContainer(true)
                } else {
                    binding.progressRecord.progress = 0f
                    updateRecordContainer(false)
                }
            }
        }

        recorderViewModel.recordingTime.observe(viewLifecycleOwner) { time ->
            val index = (recorderViewModel.clipCount - 1).coerceAtLeast(0)
            binding.timelineView.updateClipProgress(index, time)
            if (time >= 0 && recorderViewModel.recordState.value == RecordState.RECORDING) {
                // Adds this clip's time to the duration already recorded. For example, 12 000
                // recorded plus 3 000 gives 15 000, which is half of progressMax.
                binding.progressRecord.progress = time.toFloat() + recorderViewModel.totalDuration
                binding.progressRecord.progressBarColor =
                    resources.getColor(
                        TimelineWaveView.ClipColors.colorFor(
                            index
                        )
                    )
            }
        }

        recorderViewModel.hasClips.observe(viewLifecycleOwner) { hasClips ->
            binding.btnDeleteClip.visibility = if (hasClips) View.VISIBLE else View.GONE
        }

        recorderViewModel.previewRotation.observe(viewLifecycleOwner) {
            // The switch camera icon is enabled only when previewRotation is 2 or more.
            binding.iconSwitchCam.isEnabled = it >= 2
        }

        cameraControlViewModel.cameraVisibility.observe(viewLifecycleOwner) {
            enableControlsJob?.cancel()
            if (it == true) {
                // launchWhenResumed holds the delay while the fragment is not resumed. Camera type
                // is applied again afterwards because enabling the controls re-enabled the torch.
                enableControlsJob = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    delay(700)
                    setCameraControlsEnabled(true)
                    applyCameraType(recorderViewModel.cameraType.value)
                }
            } else {
                setCameraControlsEnabled(false)
            }
        }
        cameraControlViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is CameraState.Recording -> {
                    // Opens clip preview for the first clip only, when it exists and has a local
                    // path; otherwise nothing happens.
                    recorderViewModel.clips.value?.firstOrNull()?.let { clip ->
                        clip.localUrl.localStandardUrl?.let { path ->
                            findNavController().navigate(
                                CameraFragmentDirections.actionToClipPreview(
                                    path,
                                    clip.media.type
                                )
                            )
                        }
                    }
                }
                is CameraState.Paused -> requestListener?.requestMedia(MediaType.IMAGE)
                is CameraState.Stopped -> {
                    // Starts the hands-free recording hold. The ring pulses to RADIUS and back
                    // every second without end. A video is requested, and the zoom baseline is
                    // reset so sliding starts from the current zoom.
                    if (!recorderViewModel.isRecorderReady()) {
                        recordAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            binding.progressRecord,
                            PropertyValuesHolder.ofFloat("scaleX", RADIUS),
                            PropertyValuesHolder.ofFloat("scaleY", RADIUS)
                        ).apply {
                            duration = 1_000
                            repeatMode = ValueAnimator.REVERSE
                            repeatCount = ValueAnimator.INFINITE
                            start()
                        }

                        requestListener?.requestMedia(MediaType.VIDEO)
                        lastScale = 0f
                        isRecordingGesture = true
                    }
                }
                // Switches without enabling the record control; the control is enabled again when
                // the flip ends.
                CameraState.Idle -> changeCamera()
            }
        })

        recorderViewModel.clips.observe(viewLifecycleOwner) {
            // The timeline is rebuilt from the view model's durations whenever the clip list
            // changes.
            binding.timelineView.clipProgress = recorderViewModel.getAssignedDurations()
            binding.timelineView.updateSize()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes priority over the activity; if neither implements the
        // interface, requests are silently dropped.
        if (parentFragment is CameraRequestListener) {
            requestListener = parentFragment as CameraRequestListener
        } else if (context is CameraRequestListener) {
            requestListener = context
        }
    }

    override fun onDestroyView() {
        // Removing the listeners keeps the flip callbacks, which read binding, from running after
        // the view is gone.
        binding.groupView.animate().setListener(null)
        animatorSet?.removeAllListeners()
        recordAnimator?.cancel()
        recordAnimator = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Hiding the fragment cancels the recording rather than stopping it.
            recorderViewModel.cancelRecording()
            recorderViewModel.stopCameraPreview()
        } else {
            // Posting to the surface's queue starts the preview after pending layout work. The
            // flash type is set again so the new preview session picks it up.
            binding.surfaceView.post {
                recorderViewModel.startCameraPreview()
            }
            recorderViewModel.flashType.value?.let { type ->
                recorderViewModel.setFlashType(type)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops (not cancels) any recording before the preview is released.
        recorderViewModel.stopRecording()
        recorderViewModel.stopCameraPreview()
    }

    override fun onResume() {
        super.onResume()
        recorderViewModel.startCameraPreview()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recorderViewModel.attachPreview(binding.surfaceView)

        requestListener?.onCameraReady()

        // A large camera distance keeps the blurred snapshot from distorting in perspective during
        // the flip.
        binding.dummyView.cameraDistance = DEFAULT_SCALE
        animatorSet = (AnimatorInflater.loadAnimator(context, R.animator.card_flip_in) as AnimatorSet).apply {
            setTarget(binding.groupView)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // This extra animate() changes no properties and only waits 1000 ms. When it
                    // ends or is cancelled, the overlay is hidden and the preview shown again, and
                    // the record button is enabled unless no time remains; a null remaining time
                    // counts as enabled.
                    binding.groupView.animate()
                        ?.setStartDelay(1_000)
                        ?.setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                binding.groupView.makeGone()
                                updateRecordContainer(recorderViewModel.remainingTime.value?.let { it > 0 } ?: true)
                                binding.surfaceView.alpha = 1f
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                binding.groupView.makeGone()
                                updateRecordContainer(recorderViewModel.remainingTime.value?.let { it > 0 } ?: true)
                                binding.surfaceView.alpha = 1f
                            }

                            override fun onAnimationStart(animation: Animator) {
                            }
                        })
                        ?.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    binding.groupView.makeGone()
                }

                override fun onAnimationStart(animation: Animator) {
                    // While the flip runs, the live preview is hidden so only the blurred snapshot
                    // is visible.
                    binding.groupView.makeVisible()
                    binding.surfaceView.alpha = 0f
                }
            })
        }
        // The controls are wired last, after the flip animator exists, because a double tap calls
        // changeCamera, which uses the animator.
        initializeControls()
    }

    companion object {
        /**
         * DEFAULT_SCALE is the cameraDistance given to the flip overlay, and RADIUS is the scale
         * the record ring pulses to.
         */
        internal const val DEFAULT_SCALE = 10f
        internal const val RADIUS = 1.2f
    }
}
