/*
 * Lets the user choose a video cover range inside the editor, sharing the activity-scoped
 * EditorViewModel and its thumbnail manager. Timeline scroll-stops send AdjustFrame actions to the
 * manager, and the manager's preview flow returns the chosen range, which is played in the media
 * preview. The first video range seen is kept as originalRange, and hasChanges is measured against
 * it. Back and toolbar navigation exit directly when nothing changed; otherwise a dialog lets the
 * user discard, which re-sends the original range before leaving. Save sends a Save action and
 * leaves without asking.
 */
package com.ixdenex.android.app.ui.screen.editor.thumbnailChooser

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.screen.editor.EditorActivity
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailChooserAction
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState
import com.ixdenex.android.databinding.FragmentThumbnailChooserBinding
import app.analytics.events.VideoThumbnailEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.user.currentUserId
import java.math.BigDecimal
import java.math.RoundingMode

class RevampThumbnailChooserFragment :
    BaseMVVMFragment<FragmentThumbnailChooserBinding>() {

    /**
     * Recomputed on every timeline scroll-stop, so moving back to exactly the original range
     * clears it again.
     */
    private var hasChanges = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentThumbnailChooserBinding
        get() = FragmentThumbnailChooserBinding::inflate

    private val viewModel: EditorViewModel by activityViewModels()

    private val thumbnailManager by lazy { viewModel.thumbnailManager }

    /**
     * Set once, from the first video preview emitted, and never overwritten, so it keeps the range
     * to restore on discard. currentRange follows every emission and becomes null for non-video
     * states.
     */
    private var originalRange: ThumbnailState.Video? = null
    private var currentRange: ThumbnailState.Video? = null

    private fun onBackClick(view: View) {
        if (hasChanges) {
            showDiscardChangesDialog()
        } else {
            exitEditor()
        }
    }

    private fun showDiscardChangesDialog() {
        // The dialog is not cancelable, so the user must pick discard or cancel.
        val dialog = CommonDialog.create(
            title = getString(R.string.title_discard_changes),
            message = getString(R.string.discard_changes_edit_cover),
            primaryAction = getString(R.string.label_discard),
            secondaryAction = getString(R.string.label_cancel),
            cancelable = false
        )
        dialog.setOnPrimaryAction {
            dismiss()
            // If no video preview has arrived yet, nothing is restored and the editor just exits.
            originalRange?.apply {
                thumbnailManager.onEditAction(
                    ThumbnailChooserAction.AdjustFrame(
                        this.fromMs,
                        this.toMs
                    )
                )
            }
            exitEditor()
        }
        dialog.setOnSecondaryAction {
            dismiss()
        }
        dialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Plays only the start to end slice of the file. The progress overlay fades to transparent
     * after a 300 ms delay. Clearing any running animation first keeps an earlier fade from
     * overlapping this one.
     */
    private fun showPreview(path: String, start: Long, end: Long) {
        binding.mediaPreview.playVideo(path, start, end)
        binding.progressContainer.clearAnimation()
        binding.progressContainer.animate()
            .alpha(0f)
            .setStartDelay(300)
            .withEndAction {
                hideProgress()
            }
    }

    private fun hideProgress() {
        // The fade's end action may run after the fragment leaves RESUMED. In that case the
        // overlay stays in the layout with alpha 0 instead of being set to GONE.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            binding.progressContainer.visibility = View.GONE
        }
    }

    private fun exitEditor() {
        (requireActivity() as EditorActivity).pageNavigator.popLastActionFragment()
    }

    private fun observeData() {
        // Each of the four collectors runs off the main thread, stops when the view drops below
        // STARTED and restarts on return. Each emission hops to Main because it touches views.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sizeManager.uiState.collect {
                    launch(Dispatchers.Main) {
                        // Reassigning layoutParams after changing dimensionRatio makes the
                        // container lay out again with the selected aspect ratio.
                        val params = (binding.container.layoutParams as ConstraintLayout.LayoutParams)
                            .apply {
                                dimensionRatio = it.selectedSize.aspectRatio.ratio
                            }
                        binding.container.layoutParams = params
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.thumbnailManager.thumbnailPreview.collect {
                    launch(Dispatchers.Main) {
                        when (it) {
                            is ThumbnailState.Video -> {
                                showPreview(
                                    it.filePath,
                                    it.fromMs,
                                    it.toMs
                                )
                                // The timeline is enabled only once a video preview exists.
                                binding.videoTimeline.isEnabled = true
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                thumbnailManager.uiModel.collect {
                    launch(Dispatchers.Main) {
                        val videoPreview = it.preview as? ThumbnailState.Video
                        // The timeline is placed at the preview's start, or at 0 when the preview
                        // is not a video.
                        binding.videoTimeline.loadThumbnails(
                            bitmaps = it.timelineThumbnails,
                            duration = it.ixdenexDuration.toMillis(),
                            start = videoPreview?.fromMs ?: 0L
                        )
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                thumbnailManager.thumbnailPreview.collect {
                    launch(Dispatchers.Main) {
                        // The first video thumbnail seen is kept so that discarding can restore it
                        if (originalRange == null && it is ThumbnailState.Video) {
                            originalRange = it
                        }
                        currentRange = it as? ThumbnailState.Video
                    }
                }
            }
        }
    }

    /**
     * Undoes the light status-bar icons that onResume turns on each time the fragment resumes.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.window?.let {
            WindowCompat.getInsetsController(it, it.decorView).apply {
                this.isAppearanceLightStatusBars = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.window?.let {
            WindowCompat.getInsetsController(it, it.decorView).apply {
                this.isAppearanceLightStatusBars = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed with the view. It applies the
        // same rule as the toolbar's navigation click.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (hasChanges) {
                showDiscardChangesDialog()
            } else {
                exitEditor()
            }
        }
        binding.composeView.apply {
            consumeWindowInsets = false
            setContent(ComposableSingletonsRevampThumbnailChooserFragmentKt.insetPaddingBox)
        }

        binding.bottomSpace.apply {
            consumeWindowInsets = false
            setContent(ComposableSingletonsRevampThumbnailChooserFragmentKt.navigationBarsSpaceBox)
        }

        binding.toolbar.setNavigationOnClickListener(this::onBackClick)
        binding.mediaPreview.apply {
            muted = true
            handleAudioFocus = false
            // zoom resize mode
            resizeMode = 4
            lifecycle = this@RevampThumbnailChooserFragment.lifecycle
        }
        observeData()

        // Saving skips the discard check and exits right after sending Save.
        binding.tvActionPost.setOnClick {
            Analytics.getEventTrackers().track(
                VideoThumbnailEvent.Save(currentUserId())
            )
            thumbnailManager.onEditAction(ThumbnailChooserAction.Save)
            exitEditor()
        }

        binding.videoTimeline.apply {
            // Frame count is the timeline width divided by the 24dp size, rounded up. For example,
            // a width of 1000 px with 24dp = 63 px gives 15.87, so 16 frames are requested. An
            // exact quotient such as 16.0 stays 16.
            setOnMaxWidthReady {
                val itemSize = binding.videoTimeline.resources.getDimension(R.dimen.size_40dp)
                val width = binding.videoTimeline.resources.getDimension(R.dimen.size_24dp)
                // Going through the string form into BigDecimal rounds the float's printed value,
                // not its binary expansion.
                val numberOfFrames = BigDecimal((it / width).toString())
                    .setScale(0, RoundingMode.UP)
                    .toInt()
                // heightPx takes the 24dp dimension and widthPx takes the 40dp dimension.
                thumbnailManager.onEditAction(
                    ThumbnailChooserAction.GenerateFrames(
                        numberOfFrames = numberOfFrames,
                        heightPx = width.toInt(),
                        widthPx = itemSize.toInt()
                    )
                )
            }
            setOnDown { /* no-op */ }
            setOnScroll { _, _ -> /* no-op */ }
            setOnScrollStopped { startTime, endTime ->
                hasChanges =
                    startTime to endTime != originalRange?.fromMs to originalRange?.toMs
                // Each stop pushes the new range to the manager. The preview collector then plays
                // whatever range the manager emits.
                thumbnailManager.onEditAction(
                    ThumbnailChooserAction.AdjustFrame(
                        startTime,
                        endTime
                    )
                )
            }
        }
    }
}
