/*
 * Draws and drives the camera screen's recording controls: a record button, torch, timer and
 * camera-switch buttons, a delete-clip button, and touch handling on the display surface. Clicks
 * and gestures are turned into calls on the shared RecorderViewModel and on listeners found in
 * onAttach, and LiveData observers set up in initObserver redraw the buttons from the view model's
 * record state, flash type, timer, clip list and timings. The record button has two bindings: in
 * touch mode a long press records video, dragging upward zooms and release stops, while in
 * hands-free mode, used when a timer is active, a click toggles recording. The zoomLevel and
 * previousZoom fields are shared by the drag zoom and the pinch zoom on the display. The camera
 * buttons start disabled and are enabled only by the camera-visibility observer.
 */
package com.ixdenex.android.app.ui.screen.camera.recorder

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.imageview.ShapeableImageView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment
import com.ixdenex.android.app.ui.common.widgets.hide as hideView
import com.ixdenex.android.app.ui.common.widgets.show as showView
import com.ixdenex.android.app.ui.common.widgets.LMImageButton
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.invisible
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.camera.CameraControlViewModel
import com.ixdenex.android.app.ui.screen.camera.widget.DeleteClipButton
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.domain.entity.media.MediaType
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Needs a parent fragment or host activity that implements the listener interfaces below, and
 * shares its view models with the activity, so every fragment of that activity sees the same
 * recorder state.
 */
class CameraControlFragment : BaseFragment() {

    /**
     * The returned Job belongs to whoever starts the recording; this fragment does not keep or
     * cancel it.
     */
    interface CameraRecordRequestListener {
        fun startRecording(mediaType: MediaType): Job
    }

    /**
     * The only hooks this fragment uses to tell its host about control visibility, display touches
     * and camera switches.
     */
    interface CameraListener {
        fun onRecordingControlsHidden()
        fun onCameraButtonsToggled(show: Boolean)
        fun onRecordingControlsShown()
        fun onDisplayTouched(xOnScreen: Float, yOnScreen: Float, xOnDisplay: Float, yOnDisplay: Float)
        fun onToggleCamera(forcedToggle: Boolean = false)
    }
    /**
     * Set in onAttach from the parent fragment first, else from the host activity; if neither
     * implements the interface, it stays null and the requests are dropped.
     */
    private var recordRequestListener: CameraRecordRequestListener? = null
    private var cameraListener: CameraListener? = null
    /**
     * Built in onCreate and given to each ClipPreviewFragment this fragment opens, so the
     * preview's back action comes back here.
     */
    private lateinit var clipPreviewActionListener: ClipPreviewFragment.ClipPreviewActionListener

    /**
     * Both view models are scoped to the activity, so the LiveData observed here is shared with
     * the host screen.
     */
    private val recorderViewModel by activityViewModels<RecorderViewModel>()
    private val cameraControlViewModel by activityViewModels<CameraControlViewModel>()

    /**
     * Squared pixel distance under which two touches count as one spot; the default is replaced in
     * onCreate from the display density.
     */
    private var touchSlopSquared = 100

    /**
     * True only between a long press that started video and the finger's release; the drag zoom
     * and the stop-on-release both check it.
     */
    private var isRecordingActive = false
    private lateinit var gestureDetector: GestureDetector
    /**
     * Zoom passed to the view model, always clamped to the range 0 to 1 before it is sent.
     */
    private var zoomLevel = 0f
    /**
     * Last gesture value seen, so each move adds only the change since the previous event rather
     * than the whole distance.
     */
    private var previousZoom = 0f
    /**
     * Pulsing scale animation of the progress ring while a long-press recording runs; it repeats
     * forever, so it must be cancelled on release, on stop and when the view is destroyed.
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Pending delayed enable of the camera buttons, kept so a later visibility change can cancel
     * it.
     */
    private var enableButtonsJob: Job? = null

    /**
     * Despite the parameter name, true hides the record container, the camera control group and
     * the switch icon and reports them hidden, which is used while a clip preview is open; false
     * restores them.
     */
    private fun setRecordingControlsVisible(show: Boolean) {
        if (show) {
            setRecordContainerVisible(false)
            requireView().findViewById<Group>(R.id.group_camera_controls).hide()
            requireView().findViewById<LMImageButton>(R.id.icon_switch_cam).hide()
            cameraListener?.onRecordingControlsHidden()
        } else {
            setRecordContainerVisible(true)
            requireView().findViewById<Group>(R.id.group_camera_controls).show()
            requireView().findViewById<LMImageButton>(R.id.icon_switch_cam).show()
            cameraListener?.onRecordingControlsShown()
        }
    }

    /**
     * Enables or disables the timer, torch and switch buttons and shows or hides the record
     * container along with them, then tells the host so it can match its own buttons.
     */
    private fun setCameraButtonsEnabled(isEnabled: Boolean) {
        setRecordContainerVisible(isEnabled)
        requireView().findViewById<LMImageButton>(R.id.icon_timer).isEnabled = isEnabled
        requireView().findViewById<LMImageButton>(R.id.icon_torch).isEnabled = isEnabled
        requireView().findViewById<LMImageButton>(R.id.icon_switch_cam).isEnabled = isEnabled
        cameraListener?.onCameraButtonsToggled(isEnabled)
    }

    /**
     * Uses the nullable view, so a call before the view exists or after it is gone does nothing
     * instead of throwing.
     */
    fun setRecordContainerVisible(isVisible: Boolean) {
        val shouldShow = isVisible
        view?.findViewById<RelativeLayout>(R.id.container_btn_record)?.apply {
            if (shouldShow) showView() else hideView()
        }
    }

    /**
     * While recording, the control group and the delete button are hidden; otherwise the group
     * returns and the delete button shows only if the view model reports clip items.
     */
    private fun updateControlsVisibility(isCurrentlyRecording: Boolean) {
        if (isCurrentlyRecording) {
            requireView().findViewById<Group>(R.id.group_camera_controls).hide()
            requireView().findViewById<DeleteClipButton>(R.id.btn_delete_clip).hide()
        } else {
            requireView().findViewById<Group>(R.id.group_camera_controls).show()

            if (recorderViewModel.hasClipItems()) {
                requireView().findViewById<DeleteClipButton>(R.id.btn_delete_clip).show()
            } else {
                requireView().findViewById<DeleteClipButton>(R.id.btn_delete_clip).hide()
            }
        }
    }

    /**
     * Rebinds the record container each time the timer state changes, clearing the other mode's
     * listener first so a touch or click never reaches both handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindRecordButton(hasTouchAction: Boolean) {
        if (hasTouchAction) {
            // In touch mode the record button has no background; the hands-free background is set
            // only at the end of this method.
            requireView().findViewById<ShapeableImageView>(R.id.btn_record).background = null
            requireView().findViewById<RelativeLayout>(R.id.container_btn_record).apply {
                setOnClickListener(null)
                // Returns true for every event so the container keeps getting the whole gesture,
                // and the same events are then passed to gestureDetector for long press and tap.
                setOnTouchListener { v, event ->
                    when (event.actionMasked) {
                        MotionEvent.ACTION_MOVE ->
                            if (isRecordingActive) {
                                // AXIS_Y is relative to the container, so negating it makes a
                                // finger above the container's top give a positive value and one
                                // below it a negative value that is ignored.
                                val eventYAtZoom = event.getAxisValue(MotionEvent.AXIS_Y) * -1

                                // Assuming zoom will not be determined from the bottom.
                                if (eventYAtZoom >= 0) {
                                    // Get zoom transform factor by determining source
                                    // transform space.
                                    val displaySize = this@CameraControlFragment.resources.displayMetrics

                                    // Get pixel threshold to determine transform
                                    // granularity, based on 34% of the vertical screen space.
                                    val pixelThreshold = 0.34f * displaySize.heightPixels

                                    // Calculate the transform applied.
                                    val zoomAxis = eventYAtZoom / pixelThreshold

                                    // For example, on a 2000 px tall screen the threshold is 680
                                    // px, so a finger 340 px above the button gives 0.5; coming
                                    // from previousZoom 0.3 adds 0.2 to zoomLevel.
                                    if (zoomAxis >= 0) {
                                        // Update zoom level
                                        zoomLevel += zoomAxis - previousZoom
                                        // Because only the change is added, a drag back down
                                        // lowers the zoom by the same steps, and the clamps below
                                        // keep it between 0 and 1.
                                        previousZoom = zoomAxis

                                        // Apply constraints to zoom
                                        if (zoomLevel < 0) zoomLevel = 0f
                                        if (zoomLevel > 1) zoomLevel = 1f

                                        recorderViewModel.setZoom(zoomLevel)
                                    }
                                }
                            }
                        // Release ends only recordings that a long press started; a plain tap
                        // never set isRecordingActive, so it reaches only the gesture detector.
                        MotionEvent.ACTION_UP -> {
                            if (isRecordingActive) {
                                isRecordingActive = false
                                recorderViewModel.stopRecording()
                                progressAnimator?.cancel()
                                // Animates the ring back to normal size after the pulse is
                                // cancelled, since cancel leaves it at whatever scale it had
                                // reached.
                                this@CameraControlFragment.view?.findViewById<CircularProgressBar>(R.id.progress_bar_record)?.animate()?.scaleX(1f)?.scaleY(1f)?.start()
                            }
                        }
                    }

                    // Called after the own handling, so the detector also sees the release and can
                    // report a single tap up for taking a picture.
                    gestureDetector.onTouchEvent(event)
                    true
                }
            }

            // Ends here so the hands-free binding below is not applied on top of the touch one.
            return
        }

        // Hands-free mode, chosen when the view model's timer is active.
        requireView().findViewById<RelativeLayout>(R.id.container_btn_record).apply {
            setOnTouchListener(null)
            setOnClickListener {
                // In hands-free mode the same click ends the take being recorded, stops a timer's
                // countdown, and otherwise starts video unless the record limit is reached.
                when (recorderViewModel.recordState.value) {
                    RecordState.RECORDING -> {
                        recorderViewModel.stopRecording()
                        return@setOnClickListener
                    }
                    RecordState.COUNT_DOWN -> {
                        recorderViewModel.stopRecording()
                        return@setOnClickListener
                    }
                    else -> Unit
                }

                // In the idle state a click starts video only while the recording limit is not
                // reached; otherwise the click is ignored.
                if (!recorderViewModel.isRecordLimitReached()) {
                    recordRequestListener?.startRecording(MediaType.VIDEO)
                }
            }
        }

        // The hands-free icon is set as the button's background, which
        // updateRecordButtonBackground later swaps while recording.
        requireView().findViewById<ShapeableImageView>(R.id.btn_record).setBackgroundResource(R.drawable.icon_record_handsfree)
    }

    /**
     * Closes an open clip preview; if no fragment with the preview tag is found, only the delete
     * button's confirm flag is cleared.
     */
    private fun removeClipPreviewFragment() {
        // Clearing the confirm flag first lets the STOP branch of the record-state observer redraw
        // the controls again.
        view?.findViewById<DeleteClipButton>(R.id.btn_delete_clip)?.isConfirmDelete = false
        activity?.supportFragmentManager?.findFragmentByTag(ClipPreviewFragment.tag())?.let {
            val fragmentManager = activity?.supportFragmentManager
            fragmentManager?.beginTransaction()?.also { fragmentTransaction ->
                // Remove the clip preview and pop its back stack entry.
                fragmentTransaction.remove(it)
                // popBackStackImmediate runs at once, before the removal transaction is committed;
                // commitAllowingStateLoss lets the removal go through even after state has been
                // saved.
                fragmentManager.popBackStackImmediate()
                fragmentTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * A parent fragment takes precedence over the host activity for both listeners, so a fragment
     * nested in another fragment reports to that fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is CameraRecordRequestListener) {
            recordRequestListener = parentFragment as CameraRecordRequestListener
        } else if (context is CameraRecordRequestListener) {
            recordRequestListener = context
        }

        when {
            // The else branch only leaves the method, as nothing follows; cameraListener stays
            // null if no candidate matches.
            parentFragment is CameraListener -> {
                cameraListener = parentFragment as CameraListener
            }
            context is CameraListener -> {
                cameraListener = context
            }
            else -> return
        }
    }

    /**
     * Builds the gesture detector and preview listener here rather than with the view, so they
     * survive view recreation while the fragment lives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Use a sloppier minimum general touch event distance
        // if the screen is extra large
        val density = if (resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            resources.displayMetrics.density * 1.5f
        } else {
            resources.displayMetrics.density
        }

        // Round the slop value
        val slopFloat = (density * 100 + 0.5f).roundToInt()
        // For example, density 2.0 gives 200.5, rounded to 201, so two touches count as the same
        // spot when under 40401 squared pixels apart; on an extra-large screen the same density
        // becomes 3.0, giving 301 and 90601.
        touchSlopSquared = slopFloat * slopFloat

        // Fed only by the record container's touch listener in touch mode, so these callbacks
        // never fire in hands-free mode.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                if (!recorderViewModel.isRecordLimitReached()) {
                    // A long press starts video only while the limit is not reached, and pulses
                    // the progress ring between normal size and 1.2 times, one second each way.
                    progressAnimator = ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById<CircularProgressBar>(R.id.progress_bar_record),
                        PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.2f)).apply {
                        duration = 1000
                        repeatMode = ValueAnimator.REVERSE
                        repeatCount = ValueAnimator.INFINITE
                    }

                    progressAnimator?.start()
                    recordRequestListener?.startRecording(MediaType.VIDEO)
                    // Resetting previousZoom makes the first upward drag of this recording count
                    // from the button's top edge, keeping zoomLevel where the last gesture left
                    // it.
                    previousZoom = 0f
                    isRecordingActive = true
                }
                super.onLongPress(e)
            }

            // A short tap takes a picture; this runs in touch mode only, and the limit check of
            // video does not apply.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                recordRequestListener?.startRecording(MediaType.IMAGE)
                return super.onSingleTapUp(e)
            }
        })

        // Used both by the preview's own back action and by the delete button's confirm listener.
        clipPreviewActionListener = object : ClipPreviewFragment.ClipPreviewActionListener {
            override fun onBackPressed() {
                // Remove preview and show buttons.
                setRecordingControlsVisible(false)
                removeClipPreviewFragment()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_camera_control, container, false)

    /**
     * Cancels the infinite animation so it does not keep running against a destroyed view, and
     * drops the reference.
     */
    override fun onDestroyView() {
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
    }

    /**
     * Wires every button and the display surface, then binds the record button for the current
     * timer state and starts the observers.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The camera buttons start disabled. They are enabled only by the camera's visibility
        // observer.
        setCameraButtonsEnabled(false)

        // Pinch zoom on the display shares zoomLevel and previousZoom with the record button's
        // drag zoom.
        val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScale(detector: ScaleGestureDetector?): Boolean {
                detector?.apply {
                    // Update zoom level
                    val axisVal = scaleFactor - previousZoom
                    zoomLevel += axisVal
                    // For example, scale factors of 1.0, 1.2 and 1.5 in one pinch add 0.2 and then
                    // 0.3 to the zoom before clamping.
                    previousZoom = scaleFactor

                    // Apply constraints to zoom
                    if (zoomLevel < 0) zoomLevel = 0f
                    if (zoomLevel > 1) zoomLevel = 1f
                    recorderViewModel.setZoom(zoomLevel)
                }
                // Returning false tells the detector not to take this event as the new base, so
                // scaleFactor keeps measuring from the start of the pinch and the subtraction
                // above gives the step.
                return false
            }

            // Taking the starting factor as previousZoom makes a new pinch add nothing until the
            // fingers move.
            override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
                detector?.apply {
                    previousZoom = scaleFactor
                }
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector?) {}
        })
        // Holds a copy of the last unanswered release on the display, used to spot a double tap.
        var downEvent: MotionEvent? = null
        // A first tap reports a focus point on release; a second touch that lands close in time
        // and place to that release switches the camera.
        val touchListener = View.OnTouchListener { _, event ->
            if (event != null) {
                // The scale detector sees every event, so a pinch also goes through the tap logic
                // below.
                scaleDetector.onTouchEvent(event)

                when (event.actionMasked) {
                    // A down with a stored release is compared to it by isTapGesture, and the
                    // stored release is always cleared, so a third tap starts a new pair.
                    MotionEvent.ACTION_DOWN -> {
                        downEvent?.let {
                            if (isTapGesture(it, event)) {
                                cameraListener?.onToggleCamera(true)
                            }
                            downEvent = null
                        }
                    }
                    // Only a release with nothing stored counts as a new first tap, so the release
                    // that ends a double tap is not reported as a focus touch.
                    MotionEvent.ACTION_UP -> {
                        if (downEvent == null) {
                            downEvent = MotionEvent.obtain(event)
                            // Passes raw pixels together with the point's share of the display
                            // view, for example a tap at x 540 on a 1080 px wide view gives 0.5.
                            val xPercent = event.x / requireView().findViewById<View>(R.id.display_view).width
                            val yPercent = event.y / requireView().findViewById<View>(R.id.display_view).height
                            cameraListener?.onDisplayTouched(event.x, event.y, xPercent, yPercent)
                        }
                    }
                }
                true
            } else {
                false
            }
        }

        // Default maximum of the ring, restored by the remaining-time observer when no positive
        // remaining time is given.
        requireView().findViewById<CircularProgressBar>(R.id.progress_bar_record).progressMax = 30_000f

        requireView().findViewById<DeleteClipButton>(R.id.btn_delete_clip).apply {

            // Opens a preview of the most recent clip and hides the recording controls; with no
            // clips the click does nothing.
            setOnClickListener {
                val clipSet = recorderViewModel.clips.value
                val clip = clipSet?.lastOrNull()
                clip?.let { current ->
                    setRecordingControlsVisible(true)

                    // The preview is added to the activity's fragment manager and back stack, so
                    // removeClipPreviewFragment has to remove it and pop the stack.
                    val fragmentManager = this@CameraControlFragment.activity?.supportFragmentManager
                    fragmentManager?.beginTransaction()?.also { fragmentTransaction ->

                        // Add clip to the clip preview container view.
                        fragmentTransaction.add(
                            R.id.clip_preview_container,
                            ClipPreviewFragment().apply {
                                val bundle = Bundle().apply {
                                    // ClipPreviewFragment reads the clip's file and type from these keys.
                                    putString("mediaUrl", current.localUrl.localStandardUrl)
                                    putSerializable("mediaType", current.media.type)
                                }
                                arguments = bundle
                                setActionListener(clipPreviewActionListener)
                            },
                            ClipPreviewFragment.tag()
                        )

                        // Add clip preview to back stack.
                        fragmentTransaction.addToBackStack(ClipPreviewFragment.tag())
                        fragmentTransaction.commit()
                    }
                }
            }

            // On confirmed delete this closes the preview and restores the controls through the
            // shared preview listener.
            setOnConfirmDeleteListener {
                clipPreviewActionListener.onBackPressed()
                recorderViewModel.recorderJob
            }
        }

        requireView().findViewById<LMImageButton>(R.id.icon_torch).setOnClickListener {
            // Cycles OFF, TORCH, AUTO and back to OFF; a null or any other value also goes to OFF.
            val flashType = when (recorderViewModel.flashType.value) {
                FlashType.OFF -> FlashType.TORCH
                FlashType.TORCH -> FlashType.AUTO
                else -> FlashType.OFF
            }
            recorderViewModel.setFlashType(flashType)
        }

        // A button press switches the camera without the forced flag that the display's double tap
        // passes.
        requireView().findViewById<LMImageButton>(R.id.icon_switch_cam).setOnClickListener {
            cameraListener?.onToggleCamera()
        }

        requireView().findViewById<LMImageButton>(R.id.icon_timer).setOnClickListener {
            // Cycles 3, 5, 0 seconds and back to 3; a null or any other value starts the cycle at
            // 3.
            val seconds = when (recorderViewModel.cameraTimer.value) {
                3 -> 5
                5 -> 0
                else -> 3
            }
            recorderViewModel.setCameraTimer(seconds)
        }

        requireView().findViewById<View>(R.id.display_view).setOnTouchListener(touchListener)

        // A null timer state counts as inactive, so the record button starts in touch mode.
        bindRecordButton(!(recorderViewModel.timerActive.value ?: false))
        initObserver()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop with the view and their requireView
     * calls only run while it exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initObserver() {
        with (recorderViewModel) {

            // The front camera forces flash off and disables the torch button; any other camera
            // enables it again.
            cameraType.observe(viewLifecycleOwner, Observer {
                if (it == CameraType.FRONT) {
                    setFlashType(FlashType.OFF)
                }

                requireView().findViewById<LMImageButton>(R.id.icon_torch).isEnabled = it != CameraType.FRONT
            })

            flashType.observe(viewLifecycleOwner, Observer {

                val resId = when (it) {
                    FlashType.TORCH -> R.drawable.icon_full_screen_editor_flash_on
                    FlashType.AUTO -> R.drawable.icon_full_screen_editor_flash_auto
                    else -> R.drawable.icon_full_screen_editor_flash_off
                }
                requireView().findViewById<LMImageButton>(R.id.icon_torch).setImageResource(resId)
            })

            cameraTimer.observe(viewLifecycleOwner, Observer {

                val resId = when (it) {
                    3 -> R.drawable.icon_full_screen_editor_timer_3_s
                    5 -> R.drawable.icon_full_screen_editor_timer_5_s
                    else -> R.drawable.icon_full_screen_editor_timer_off
                }
                requireView().findViewById<LMImageButton>(R.id.icon_timer).setImageResource(resId)
            })

            // Each change of the timer's active state rebinds the record button to the other mode.
            timerActive.observe(viewLifecycleOwner, Observer {
                bindRecordButton(!it)
            })

            // Redraws the buttons for each record state; other states leave the controls as they
            // are.
            recordState.observe(viewLifecycleOwner, Observer {

                when (it) {
                    RecordState.RECORDING -> {
                        requireView().findViewById<LMImageButton>(R.id.icon_switch_cam).show()
                        requireView().findViewById<RelativeLayout>(R.id.container_btn_record).show()
                        updateRecordButtonBackground(requireView().findViewById<ShapeableImageView>(R.id.btn_record), R.drawable.icon_record_stop)

                        requireView().findViewById<LMImageButton>(R.id.icon_timer).isEnabled = false
                        updateControlsVisibility(true)
                    }
                    RecordState.COUNT_DOWN -> {
                        requireView().findViewById<LMImageButton>(R.id.icon_timer).isEnabled = false
                        // The record button and switch icon are made invisible rather than removed
                        // while the timer counts down.
                        requireView().findViewById<RelativeLayout>(R.id.container_btn_record).invisible()
                        requireView().findViewById<LMImageButton>(R.id.icon_switch_cam).invisible()
                        updateControlsVisibility(true)
                    }
                    RecordState.STOP -> {
                        // While the delete button waits for confirmation, the STOP redraw is
                        // skipped and the controls stay as the preview left them.
                        if (requireView().findViewById<DeleteClipButton>(R.id.btn_delete_clip).isConfirmDelete) {
                            return@Observer
                        }

                        requireView().findViewById<LMImageButton>(R.id.icon_switch_cam).show()
                        requireView().findViewById<RelativeLayout>(R.id.container_btn_record).show()
                        // Restores the hands-free background only when the timer is active; in
                        // touch mode the button keeps no background.
                        updateRecordButtonBackground(requireView().findViewById<ShapeableImageView>(R.id.btn_record), R.drawable.icon_record_handsfree)

                        requireView().findViewById<LMImageButton>(R.id.icon_timer).isEnabled = true
                        updateControlsVisibility(false)

                        // Reset progress visual.
                        progressAnimator?.cancel()
                        // Resets the ring to zero and normal size so the next recording starts
                        // from empty.
                        view?.findViewById<CircularProgressBar>(R.id.progress_bar_record)?.apply {
                            progress = 0f
                            animate().scaleX(1f).scaleY(1f).start()
                        }
                    }
                    else -> Unit
                }
            })

            // A positive remaining time becomes the ring's maximum and shows the record button;
            // zero or less restores the default maximum, clears progress and hides the button.
            remainingTime.observe(viewLifecycleOwner, Observer {

                it?.let { it ->
                    requireView().findViewById<CircularProgressBar>(R.id.progress_bar_record).apply {
                        if (it > 0) {
                            progressMax = it.toFloat()
                            setRecordContainerVisible(true)
                        } else {
                            progressMax = 30_000f
                            progress = 0f

                            // Update button visibility.
                            setRecordContainerVisible(false)
                        }
                    }
                }
            })

            // Progress is drawn only while recording and for non-negative times, so a late value
            // after stop does not refill the ring.
            recordingTime.observe(viewLifecycleOwner, Observer {

                it?.let { time ->
                    if (time >= 0 && recordState.value == RecordState.RECORDING) {
                        requireView().findViewById<CircularProgressBar>(R.id.progress_bar_record).progress = time.toFloat()
                    }
                }
            })

            // Shows the delete button whenever the clip list is not empty, independent of the
            // record state.
            hasClips.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<DeleteClipButton>(R.id.btn_delete_clip).visibility = if (it) View.VISIBLE else View.GONE
            })

            previewRotation.observe(viewLifecycleOwner, Observer {
                // The switch button is enabled only once the preview rotation value reaches 2 or
                // more.
                requireView().findViewById<LMImageButton>(R.id.icon_switch_cam).isEnabled = it >= 2
            })
        }

        cameraControlViewModel.cameraVisibility.observe(viewLifecycleOwner, Observer {

            // Cancelling any pending job first keeps a delayed enable from firing after the camera
            // has been hidden again.
            enableButtonsJob?.cancel()
            if (it == true) {
                // The buttons are enabled 700 ms after the camera shows. False or null
                // disables them at once.
                enableButtonsJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(700)
                    setCameraButtonsEnabled(true)
                }
            } else {
                setCameraButtonsEnabled(false)
            }
        })
    }

    /**
     * Check if the motion event response is a tap based on [touchSlopSquared].
     * @see [MotionEvent]
     *
     * @param down The down/up [MotionEvent] response from a touch event.
     * @param up The up/down [MotionEvent] response from a touch event.
     *
     * @return `true` if the [MotionEvent] response is a tap, else `false`.
     */
    private fun isTapGesture(down: MotionEvent, up: MotionEvent): Boolean {
        // Determine if we processed a tap by getting the event duration and distance
        // from its source event.
        val duration = up.eventTime - down.eventTime

        // Assume any duration stretching more than 300ms would be interpreted
        // as a long touch.
        if (duration > 300) return false

        // Calculate a straight squared line from the event coordinates.
        val xDistance = down.rawX.toInt() - up.rawX.toInt()
        // Raw screen coordinates are cut to whole pixels before differencing; for example, 100 px
        // right and 100 px down gives 20000, a tap under the slop of 40401.
        val yDistance = down.rawY.toInt() - up.rawY.toInt()

        // Determine if event was processed as a user tap based on slop.
        return xDistance * xDistance + yDistance * yDistance < touchSlopSquared
    }

    /**
     * Sets the given background only in hands-free mode, when the timer is active; in touch mode
     * the background is always cleared, whatever resource is passed.
     */
    private fun updateRecordButtonBackground(view: ImageView, resId: Int) {
        if (recorderViewModel.timerActive.value == true) {
            view.setBackgroundResource(resId)
        } else {
            view.background = null
        }
    }
}
