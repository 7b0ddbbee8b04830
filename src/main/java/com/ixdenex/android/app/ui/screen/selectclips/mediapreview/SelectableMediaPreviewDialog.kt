/*
 * Adds a select toggle to the media preview, with the initial selection, an initial selected count
 * and a back-press flag carried in the arguments. Tapping the select button or the video surface
 * flips the selection. The done button shows only when the selection differs from the initial one,
 * and the count label moves by one to match. Leaving with a newly made selection asks for
 * confirmation first, and done passes the media to the registered callback.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.hideView
import com.ixdenex.android.app.ui.common.widgets.showView
import com.ixdenex.android.domain.entity.media.Media

class SelectableMediaPreviewDialog : MediaPreviewDialog() {
    companion object {
        fun create(
            media: Media,
            isSelected: Boolean = false,
            selectedCount: Int = 0,
            handleBackPress: Boolean = false,
            showMethod: MediaPreviewDialog.ShowMethod = MediaPreviewDialog.ShowMethod.NORMAL
        ): SelectableMediaPreviewDialog {
            val dialog = SelectableMediaPreviewDialog()
            // Reuses the base class keys "media" and "show_method" so the inherited lazy reads
            // still work.
            dialog.arguments = bundleOf(
                "media" to media,
                "is_selected" to isSelected,
                "selected_count" to selectedCount,
                "handle_back_press" to handleBackPress,
                "show_method" to showMethod
            )
            return dialog
        }
    }

    private val initialSelection by lazy { requireArguments().getBoolean("is_selected") }
    private val initialSelectedCount by lazy { requireArguments().getInt("selected_count") }
    private val handleBackPress by lazy { requireArguments().getBoolean("handle_back_press") }

    private var onDoneClicked: ((Media) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so the player and the media views are set up before they are changed
        // here.
        super.onViewCreated(view, savedInstanceState)
        if (handleBackPress) {
            // With the flag set, the dialog is made non-cancelable and the back key goes through
            // onBackKey, so back always passes through the discard check.
            isCancelable = false
            dialog?.setOnKeyListener(::onBackKey)
        }
        binding.previewVideoView.run {
            // The controller is off, so a tap on the video surface toggles selection instead.
            useController = false
            videoSurfaceView?.onClick {
                toggleSelection()
            }
        }
        binding.btnSelect.run {
            showView()
            isSelected = initialSelection
            onClick {
                toggleSelection()
            }
        }
        binding.btnDone.onClick {
            onDoneClicked?.invoke(media)
            dismiss()
        }

        binding.btnLeftAction.onClick {
            confirmDiscardAndDismiss()
        }

        updateSelectedCount(binding.btnSelect.isSelected)
    }

    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_UP triggers one check per press; returning false leaves the
            // event unconsumed.
            if (event.action == KeyEvent.ACTION_UP) {
                confirmDiscardAndDismiss()
            }
        }
        return false
    }

    private fun confirmDiscardAndDismiss() {
        // Confirmation appears only for a fresh selection (selected now, not at start).
        // Deselecting an item that started selected, or leaving unchanged, dismisses at once.
        if (binding.btnSelect.isSelected && !initialSelection) {
            CommonDialog.newInstance(
                getString(R.string.title_discard_selection),
                getString(R.string.message_discard_selection_2),
                getString(R.string.label_discard_selection),
                getString(R.string.label_button_cancel)
            ).apply {
                this.setOnPositiveClick {
                    it?.dismiss()
                    // Confirming closes both the confirmation dialog and this preview.
                    this@SelectableMediaPreviewDialog.dismiss()
                }
            }.show(childFragmentManager)
        } else {
            dismiss()
        }
    }

    private fun toggleSelection() {
        with(binding.btnSelect) {
            isSelected = !isSelected
            // Done is visible only while the selection differs from its starting state.
            binding.btnDone.isVisible = initialSelection != isSelected
            updateSelectedCount(isSelected)
        }
    }

    private fun updateSelectedCount(isSelected: Boolean) {
        with(binding.labelSelectedCount) {
            // With an initial count of 3 and no initial selection, selecting gives 4; starting
            // selected and deselecting gives 2; unchanged stays 3.
            val selected = if (isSelected != initialSelection) {
                if (isSelected) initialSelectedCount + 1 else initialSelectedCount - 1
            } else {
                initialSelectedCount
            }
            // Counts of zero or below hide the label.
            if (selected > 0) {
                showView()
                text = getString(R.string.label_selected_count, selected)
            } else {
                hideView()
            }
        }
    }

    /**
     * The callback receives the media when done is tapped, before the dialog dismisses.
     */
    fun setOnDoneClicked(onDoneClicked: (Media) -> Unit) {
        this.onDoneClicked = onDoneClicked
    }
}
