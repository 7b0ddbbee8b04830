/*
 * A camera control bar whose visible parts follow recordState. READY hides the whole view. STOP
 * shows the idle controls with the flash and gallery buttons. Counting down or recording enlarges
 * the capture button, shows the timer and hides the idle controls. Each public property setter
 * redraws the parts it affects, so callers only need to assign values. Button clicks go to the
 * optional listener, and the record button does nothing while setRecording(true) is in effect.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.disableView as disable
import com.ixdenex.android.app.ui.common.util.enableView as enable
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.domain.entity.camera.CameraType
import com.ixdenex.android.domain.entity.camera.FlashType
import com.ixdenex.android.domain.entity.camera.RecordState
import com.ixdenex.android.databinding.CameraControlBinding
class CameraControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {

    interface CameraControlListener {
        fun onRecordChanged(isRecording: Boolean)
        fun onCompleteClicked()
        fun onFlashChanged(flashType: FlashType)
        fun onBackClicked()
        fun onCaptureClicked()
        fun onCameraSwitched()
        fun onGalleryClicked()
    }

    /**
     * Set only through setRecording; while it is true, onRecordClick returns early and record
     * clicks have no effect.
     */
    private var isRecording: Boolean = false
    var listener: CameraControlListener? = null
    private var binding: CameraControlBinding? = null
    /**
     * Base size of the capture button in pixels, one fifth of the screen width; for example, a
     * screen 1080 px wide gives 216.
     */
    private var buttonSize: Int = 0
    var recordState: RecordState = RecordState.STOP
        get() {
            // Readers see COUNT_DOWN folded into RECORDING, while the stored field keeps the two
            // apart.
            if (field == RecordState.COUNT_DOWN || field == RecordState.RECORDING) return RecordState.RECORDING
            return field
        }
        set(value) {
            // Assigning RECORDING while the state is READY stores COUNT_DOWN instead, so a start
            // from READY passes through the countdown state; every assignment then redraws.
            if (value == RecordState.RECORDING && field == RecordState.READY) {
                field = RecordState.COUNT_DOWN
            } else {
                field = value
            }
            updateRecordUi()
        }

    var flashType: FlashType = FlashType.OFF
        set(value) {
            field = value
            updateFlashIcon()
        }

    var hasRecordedClip = false
        set(value) {
            field = value
            updateCompleteButton()
        }

    var cameraType: CameraType = CameraType.BACK
        set(value) {
            field = value
            updateFlashIcon()
        }

    var canComplete: Boolean = false
        set(value) {
            field = value
            updateCanCompleteIndicator()
        }

    init {
        init()
    }

    fun setRecording(recording: Boolean) {
        isRecording = recording
    }

    private fun calculateButtonSize() {
        buttonSize = resources.displayMetrics.widthPixels / 5
    }

    private fun init() {
        calculateButtonSize()
        // Inflates the layout with this view as parent, which attaches the children directly to
        // it.
        binding = CameraControlBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        setupClickListeners()
        // Draws the initial state; with the default STOP this shows the view and the idle
        // controls.
        updateRecordUi()
    }

    /**
     * Sizes the capture button to buttonSize times scale, for example 216 * 1.25 = 270 px; the
     * layout params are assigned back so the view lays itself out again.
     */
    private fun scaleRecordButton(scale: Float) {
        val layoutParams = binding?.captureButton?.layoutParams
        layoutParams?.width = (buttonSize * scale).toInt()
        layoutParams?.height = (buttonSize * scale).toInt()
        binding?.captureButton?.layoutParams = layoutParams
    }

    private fun setupClickListeners() {
        binding?.let {
            it.btnBack.setOnClickListener(this::onBackClick)
            it.btnRecord.setOnClickListener(this::onRecordClick)
            it.btnFlash.setOnClickListener(this::onFlashClick)
            it.btnSwitchCamera.setOnClickListener(this::onCameraSwitchClick)
            it.btnGallery.setOnClickListener(this::onGalleryClick)
            it.btnComplete.setOnClickListener(this::onCompleteClick)
            it.captureButton.setOnClickListener(this::onCaptureClick)
        }
    }

    private fun onBackClick(v: View) {
        listener?.onBackClicked()
    }

    private fun onRecordClick(v: View) {
        if (isRecording) {
            return
        }
        // Both branches set STOP; the branch only decides what is reported, false when the state
        // was READY and true otherwise.
        when (recordState) {
            RecordState.READY -> {
                recordState = RecordState.STOP
                updateRecordUi()
                listener?.onRecordChanged(false)
            }
            else -> {
                recordState = RecordState.STOP
                listener?.onRecordChanged(true)
            }
        }
    }

    private fun onFlashClick(v: View) {
        // Toggles the flash; any value other than ON becomes ON.
        flashType = if (flashType == FlashType.ON) {
            FlashType.OFF
        } else {
            FlashType.ON
        }
        updateFlashIcon()
        listener?.onFlashChanged(flashType)
    }

    private fun onCameraSwitchClick(v: View) {
        listener?.onCameraSwitched()
    }

    private fun onGalleryClick(v: View) {
        listener?.onGalleryClicked()
    }

    private fun onCompleteClick(v: View) {
        listener?.onCompleteClicked()
    }

    private fun onCaptureClick(v: View) {
        listener?.onCaptureClicked()
    }

    private fun updateRecordUi() {
        // READY hides the entire control view; every other state shows it and refreshes the timer,
        // the capture button, the complete button and the idle controls.
        when (recordState) {
            RecordState.READY -> {
                this.hide()
            }
            else -> {
                this.show()
                updateRecordingLayout()
                updateStopState()
            }
        }
    }

    private fun updateRecordingLayout() {
        binding?.controlsLayout?.show()
        updateCountdownViews()
        updateCompleteButton()
    }

    private fun updateCompleteButton() {
        // The complete button appears only once a clip exists and no recording or countdown is
        // running.
        if (!hasRecordedClip || recordState == RecordState.RECORDING || recordState == RecordState.COUNT_DOWN) {
            binding?.btnComplete?.hide()
        } else {
            binding?.btnComplete?.show()
        }
    }

    private fun updateCanCompleteIndicator() {
        // canComplete enables or disables the gallery button.
        if (canComplete) {
            binding?.btnGallery?.enable()
        } else {
            binding?.btnGallery?.disable()
        }
    }

    private fun updateStopState() {
        when (recordState) {
            RecordState.STOP -> {
                binding?.idleControlsLayout?.show()
                updateFlashIcon()
                updateCanCompleteIndicator()
            }
            else -> {
                binding?.idleControlsLayout?.hide()
            }
        }
    }

    private fun updateCountdownViews() {
        // STOP restores the normal-sized empty capture button and hides the timer; the other
        // states enlarge the button by 25%, give it the stop drawable and show the timer.
        when (recordState) {
            RecordState.COUNT_DOWN -> {
                binding?.tvRecordTime?.show()
                scaleRecordButton(1.25f)
                binding?.captureButton?.setBackgroundResource(R.drawable.button_full_screen_editor_record_stop)
            }
            RecordState.STOP -> {
                scaleRecordButton(1f)
                binding?.captureButton?.setBackgroundResource(R.drawable.button_full_screen_editor_record_empty)
                binding?.tvRecordTime?.hide()
            }
            else -> {
                binding?.tvRecordTime?.show()
                scaleRecordButton(1.25f)
                binding?.captureButton?.setBackgroundResource(R.drawable.button_full_screen_editor_record_stop)
            }
        }
    }

    private fun updateFlashIcon() {
        // The flash icon and its enabled state depend only on cameraType: the back camera shows
        // the flash-on icon and is enabled, and the front camera shows the flash-off icon and is
        // disabled, whatever flashType holds.
        when (cameraType) {
            CameraType.BACK -> {
                binding?.btnFlash?.setImageResource(R.drawable.icon_full_screen_editor_flash_on)
                binding?.btnFlash?.enable()
            }
            CameraType.FRONT -> {
                binding?.btnFlash?.setImageResource(R.drawable.icon_full_screen_editor_flash_off)
                binding?.btnFlash?.disable()
            }
        }
    }

    fun setRecordTime(formatTime: String) {
        // The text is shown exactly as given, so formatting is up to the caller.
        binding?.tvRecordTime?.text = formatTime
    }
}
