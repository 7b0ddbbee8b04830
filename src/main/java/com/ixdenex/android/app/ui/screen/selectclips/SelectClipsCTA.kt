package com.ixdenex.android.app.ui.screen.selectclips

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.databinding.BottomsheetDialogClipListSelectorBinding
/**
 * Bottom sheet that lets the user pick where clips come from. The listener gets either a
 * destination or a dismissal flag. The default null listener gives the no-argument constructor
 * the fragment manager uses to restore the sheet; a restored sheet has no listener.
 */
class SelectClipsCTA(private val listener: SelectClipsListener? = null) : BottomSheetDialogFragment() {
    enum class Destination(val destinationName: String, val destinationId: Int) {
        CAMERA_ROLL("camera_roll", R.id.albumFragment),
        CLIPS("clips", R.id.clipsDiscoveryFragment)
    }

    // Stays true unless the sheet is closed by picking a destination
    private var pendingSelection = true
    private val binding by viewBinding(BottomsheetDialogClipListSelectorBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_dialog_clip_list_selector, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports true when the sheet closed by back, swipe or outside tap, and false after a
        // destination was picked.
        listener?.onDismissed(pendingSelection)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listOf(binding.iconCameraRoll, binding.labelCameraRoll).forEach { target ->
            target.onClick {
                // Cleared before dismiss() so the dismissal callback sees that a choice was made.
                pendingSelection = false
                dismiss()
                listener?.onDestinationSelected(Destination.CAMERA_ROLL)
            }
        }
        listOf(binding.clipsIcon, binding.clipsLabel, binding.clipsLabelSecondary).forEach { target ->
            target.onClick {
                pendingSelection = false
                dismiss()
                listener?.onDestinationSelected(Destination.CLIPS)
            }
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, listener: SelectClipsListener) {
            // Skips showing if a sheet with this tag is already attached, so repeated taps never
            // stack two sheets.
            if (fragmentManager.findFragmentByTag(SelectClipsCTA::class.simpleName) != null) return
            SelectClipsCTA(listener)
                .show(fragmentManager, SelectClipsCTA::class.simpleName)
        }
    }

    interface SelectClipsListener {
        fun onDestinationSelected(destination: Destination)
        /**
         * value is true when the sheet closed without a destination being picked.
         */
        fun onDismissed(value: Boolean)
    }
}
