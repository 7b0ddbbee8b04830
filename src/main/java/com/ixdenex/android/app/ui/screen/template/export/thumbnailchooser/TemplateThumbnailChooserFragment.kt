/*
 * A screen that lets the user choose which stretch of a template's video is shown as its
 * thumbnail, working against the thumbnail manager of the activity-scoped editor view model. Two
 * flows from that manager drive the UI: each non-null video range is played in a muted preview,
 * and each UI model fills the timeline with frames. Stopping a timeline scroll sends an
 * AdjustFrame action and marks whether the range differs from the first one received. Leaving with
 * changes asks to discard them, and discarding sends the first range back before the screen is
 * popped.
 */
package com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.ui.Modifier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.Analytics
import app.analytics.events.VideoThumbnailEvent
import app.user.currentUserId
import com.ixdenex.android.databinding.FragmentThumbnailChooserBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorActivity
import com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorViewModel
import com.ixdenex.android.app.util.ui.addBackPressedCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment bound to FragmentThumbnailChooserBinding, with dependencies injected through the
 * generated Hilt base class.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class TemplateThumbnailChooserFragment : Hilt_TemplateThumbnailChooserFragment<FragmentThumbnailChooserBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentThumbnailChooserBinding =
        FragmentThumbnailChooserBinding::inflate

    /**
     * Scoped to the activity, so this fragment shares the same editor state as the rest of the
     * template editor screens.
     */
    private val editorViewModel by activityViewModels<TemplateEditorViewModel>()

    /**
     * Lazy, so the view model is not reached until the fragment first uses the manager.
     */
    private val thumbnailManager by lazy { editorViewModel.thumbnailManager }
    private var currentRange: ThumbnailVideo? = null
    /**
     * The first non-null range from the manager is kept here and is never overwritten. It is the
     * baseline for hasChanges and the range restored when changes are discarded.
     */
    private var initialRange: ThumbnailVideo? = null

    /**
     * Only a stopped timeline scroll sets this value.
     */
    private var hasChanges: Boolean = false

    private fun exitEditor() {
        // The cast throws if this fragment is hosted by any activity other than
        // TemplateEditorActivity.
        val editorActivity = requireActivity() as TemplateEditorActivity
        editorActivity.editorNavigator.popTemplateScreen()
    }
    private fun observeData() {
        binding.container.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Keeps the preview container at a portrait 9:16 shape.
            dimensionRatio = "9:16"
        }
        val thumbnailVideoFlow = editorViewModel.thumbnailManager.thumbnailVideo
        val videoOwner = viewLifecycleOwner
        // Collection runs on Default, and each emission hops to Main for view work. Because the
        // child coroutines belong to the repeatOnLifecycle block, they are cancelled when the view
        // drops below STARTED.
        videoOwner.lifecycleScope.launch(Dispatchers.Default) {
            videoOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                thumbnailVideoFlow.collect {
                    launch(Dispatchers.Main) {
                        // Null emissions leave the preview and timeline untouched.
                        if (it == null) return@launch
                        // Only the first non-null value becomes the baseline, even after stop and
                        // restart, because the field lives as long as the fragment instance.
                        if (initialRange == null) {
                            initialRange = it
                        }
                        currentRange = it
                        showPreview(it.filePath, it.fromMs, it.toMs)
                        // The timeline only becomes usable once a video range has arrived.
                        binding.videoTimeline.isEnabled = true
                    }
                }
            }
        }

        val uiModelFlow = thumbnailManager.uiModel
        val uiModelOwner = viewLifecycleOwner
        uiModelOwner.lifecycleScope.launch(Dispatchers.Default) {
            uiModelOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiModelFlow.collect {
                    launch(Dispatchers.Main) {
                        // The timeline strip is offset by the video's start, so a range beginning
                        // at 2000 ms places its frames from 2000 ms.
                        binding.videoTimeline.loadThumbnails(
                            start = it.video.fromMs,
                            bitmaps = it.timelineThumbnails,
                            duration = it.duration.toMillis()
                        )
                    }
                }
            }
        }
    }

    private fun handleNavigationClick(view: View?) {
        if (hasChanges) {
            showDiscardChangesDialog()
        } else {
            exitEditor()
        }
    }

    private fun showDiscardChangesDialog() {
        val discardEditDialog = CommonDialog.create(
            title = getString(R.string.title_discard_changes),
            message = getString(R.string.discard_changes_edit_cover),
            primaryAction = getString(R.string.label_discard),
            secondaryAction = getString(R.string.label_cancel),
            cancelable = false
        )
        with(discardEditDialog) {
            setOnPrimaryAction {
                dismiss()
                // Sends the baseline range back to the manager to undo timeline edits. If no range
                // ever arrived, nothing is sent.
                initialRange?.let {
                    thumbnailManager.handleEditAction(
                        ThumbnailAction.AdjustFrame(
                            fromMs = it.fromMs,
                            toMs = it.toMs
                        )
                    )
                }
                exitEditor()
            }
            // Cancel only closes the dialog and keeps the user on this screen.
            setOnSecondaryAction { dismiss() }
            showIfNeeded(childFragmentManager)
        }
    }

    private fun showPreview(path: String, fromMs: Long, toMs: Long) {
        binding.mediaPreview.playVideo(path, fromMs, toMs)
        // Any earlier fade is stopped first. The spinner then fades out 300 ms after playback
        // starts, and it is removed at the end of the fade.
        binding.progressContainer.clearAnimation()
        binding.progressContainer.animate()
            .alpha(0f)
            .setStartDelay(300)
            .withEndAction { hideProgress() }
    }

    private fun hideProgress() {
        // If the fragment is no longer resumed when the fade ends, the container stays faded but
        // keeps its visibility.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            binding.progressContainer.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume makes the status bar icons dark for this screen.
        activity?.window?.let { window ->
            val windowController = WindowCompat.getInsetsController(window, window.decorView)
            windowController.isAppearanceLightStatusBars = true
        }
        // The back press follows the same rule as the toolbar's navigation icon.
        addBackPressedCallback {
            if (hasChanges) {
                showDiscardChangesDialog()
            } else {
                exitEditor()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two Compose spacers take the status bar and navigation bar heights without consuming
        // the insets, so the insets still reach the other views.
        binding.composeView.consumeWindowInsets = false
        binding.composeView.setContent { Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.statusBars)) }
        binding.bottomSpace.consumeWindowInsets = false
        binding.bottomSpace.setContent { Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars)) }
        binding.toolbar.setNavigationOnClickListener { handleNavigationClick(it) }

        binding.mediaPreview.muted = true
        // 4: zoom resize mode
        binding.mediaPreview.resizeMode = 4
        // Handing the preview this lifecycle lets it react to the fragment's lifecycle.
        binding.mediaPreview.lifecycle = lifecycle
        observeData()

        // The save button logs an analytics event, then sends Cancel to the manager before
        // leaving.
        binding.tvActionPost.onClick {
            Analytics.getEventTrackers().track(VideoThumbnailEvent.Save(currentUserId()))
            thumbnailManager.handleEditAction(ThumbnailAction.Cancel)
            exitEditor()
        }
        binding.videoTimeline.apply {
            setOnMaxWidthReady {
                val thumbnailSize = resources.getDimension(R.dimen.size_40dp)
                val horizontalPadding = resources.getDimension(R.dimen.size_24dp)
                // The frame count is the timeline width divided by the 24dp dimension, rounded.
                // For example, 960 px over 72 px (24dp at density 3) gives 13.33, which rounds to
                // 13.
                val framesMaxCount = (it / horizontalPadding).roundToInt()

                thumbnailManager.handleEditAction(
                    ThumbnailAction.GenerateFrames(
                        numberOfFrames = framesMaxCount,
                        heightPx = horizontalPadding.toInt(),
                        widthPx = thumbnailSize.toInt()
                    )
                )
            }
            setOnScrollStopped { leftMillis, rightMillis ->
                hasChanges = Pair(leftMillis, rightMillis) != Pair(initialRange?.fromMs, initialRange?.toMs)
                thumbnailManager.handleEditAction(
                    ThumbnailAction.AdjustFrame(
                        fromMs = leftMillis,
                        toMs = rightMillis
                    )
                )
            }
            // Ongoing scroll positions are ignored, and only a stopped scroll adjusts the frame.
            setOnScroll { _, _ -> }
            setOnDown {
                // Touching the timeline pauses the preview so it does not play while the range is
                // being dragged.
                binding.mediaPreview.onPause()
            }
        }
    }
}
