/*
 * Extends the preview dialog for a media picker reached through the Navigation component, whose
 * args supply media, initialSelection and selectedCount. The selected state is kept only in
 * btnRightAction.isSelected, and taps on the video surface, the image or that button all toggle it
 * through toggleSelection. Done posts the media as the "media" navigation result and navigates up.
 * Back and the left button go through handleDismissal, which asks for confirmation before a new
 * selection is discarded.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToastWithFallback
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.setFragmentNavigationResult
import com.ixdenex.android.app.util.ui.addBackPressedCallback
import com.ixdenex.android.domain.entity.media.MediaType
import resolution.ResolutionChecker

class SelectableMediaPreviewDialogFragment : MediaPreviewDialogFragment() {

    private val navArgs by navArgs<SelectableMediaPreviewDialogFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hiding the controller lets taps on the video surface toggle the selection instead of
        // showing playback controls.
        binding.previewVideoView.useController = false
        binding.previewVideoView.videoSurfaceView?.setOnClick { toggleSelection() }
        binding.imagePreview.setOnClick { toggleSelection() }

        binding.btnRightAction.makeVisible()
        binding.btnRightAction.isSelected = navArgs.initialSelection
        binding.btnRightAction.setOnClick { toggleSelection() }

        // Back presses follow the same discard check as the left button.
        addBackPressedCallback { handleDismissal() }

        binding.btnDone.setOnClick {
            setFragmentNavigationResult("media", media)
            findNavController().navigateUp()
        }
        binding.btnLeftAction.setOnClick { handleDismissal() }

        binding.btnLeftAction.setOnClick { handleDismissal() }

        // At this point the state equals initialSelection, so the title shows selectedCount
        // unchanged.
        updateSelectedCount(binding.btnRightAction.isSelected)
    }

    private fun handleDismissal() {
        // Confirmation is asked for only when an item that started unselected is now selected. The
        // primary action navigates up without posting a result.
        if (binding.btnRightAction.isSelected && !navArgs.initialSelection) {
            val dialog = CommonDialog.create(
                title = getString(R.string.title_discard_selection),
                message = getString(R.string.message_discard_selection_2),
                primaryAction = getString(R.string.label_discard_selection),
                secondaryAction = getString(R.string.label_button_cancel),
            )
            dialog.setOnPrimaryAction {
                findNavController().navigateUp()
            }
            dialog.showIfNeeded(childFragmentManager)
        } else {
            findNavController().navigateUp()
        }
    }

    private fun toggleSelection() {
        val isSelected = !binding.btnRightAction.isSelected

        // An unsupported-resolution video shows a toast and returns before any state changes, so
        // it can be neither selected nor deselected here.
        if (navArgs.media.type == MediaType.VIDEO && ResolutionChecker.isUnsupportedResolution(
                navArgs.media
            )) {

            requireContext().showToastWithFallback(
                getString(R.string.label_unsupported_resolution)
            )
            return
        }

        binding.btnRightAction.isSelected = isSelected
        // Done is shown only while the state differs from where it started.
        binding.btnDone.isVisible = navArgs.initialSelection != isSelected

        updateSelectedCount(isSelected)
    }

    private fun updateSelectedCount(isSelected: Boolean) {
        // Example: with selectedCount 3 and initialSelection false, selecting gives 4. With
        // initialSelection true, deselecting gives 2. A count of 0 or less hides the title.
        val selectedCount = if (isSelected != navArgs.initialSelection) {
            if (isSelected) navArgs.selectedCount + 1 else navArgs.selectedCount - 1
        } else {
            navArgs.selectedCount
        }

        if (selectedCount > 0) {
            binding.previewTitle.makeVisible()
            binding.previewTitle.text = getString(R.string.label_selected_count, selectedCount)
        } else {
            binding.previewTitle.makeGone()
        }
    }

    companion object
}
