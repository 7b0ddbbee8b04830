/*
 * Shows a full-screen dialog where the user picks a video thumbnail range by scrolling a timeline,
 * with a muted preview of the chosen segment. It works through the editor's ThumbnailStateManager,
 * reached via the activity-scoped EditorViewModel. Timeline scroll stops dispatch ScrollPosition
 * actions, and state flows collected while STARTED feed the preview, the timeline thumbnails and
 * the container's aspect ratio back to the screen. The first Selected state seen becomes the
 * baseline: leaving with a different range asks before discarding, and discarding re-dispatches
 * the baseline range. Confirm dispatches Confirm, and every dismissal runs the callback given to
 * show.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.thumbnailChooser

import tracking.ColorAnalytics
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat as resolveColor
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.applyInsets
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailAction
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailStateManager
import com.ixdenex.android.databinding.FragmentThumbnailChooserBinding
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("NAME_SHADOWING")
class RevampThumbnailChooserFragment : BaseMVVMDialogFragment<FragmentThumbnailChooserBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentThumbnailChooserBinding = {
        layoutInflater, parent, attachToParent ->
        FragmentThumbnailChooserBinding.inflate(layoutInflater, parent, attachToParent)
    }

    private val editorViewModel: EditorViewModel by activityViewModels()
    /**
     * Lazy, so the activity-scoped view model is only read on first use, after the fragment is
     * attached.
     */
    private val thumbnailManager: ThumbnailStateManager by lazy { editorViewModel.thumbnailManager }

    private var onDismissCallback: () -> Unit = {}
    /**
     * Set once from the first Selected state. It serves both for change detection and as the range
     * restored on discard.
     */
    private var initialThumbnail: ThumbnailState.Selected? = null
    private var currentThumbnail: ThumbnailState.Selected? = null
    /**
     * Written only by onScrollStopped. It compares the latest stopped range with the baseline, so
     * scrolling back to exactly the original range clears it again.
     */
    private var hasUnsavedChanges: Boolean = false

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            onDismiss: () -> Unit,
        ) {
            // The callback is assigned before show so that it is in place when onDismiss runs.
            RevampThumbnailChooserFragment().apply {
                onDismissCallback = onDismiss
            }.show(fragmentManager, "ThumbnailChooserFragment")
        }
    }

    /**
     * A custom Dialog routes the system back button through the same unsaved-changes check as the
     * toolbar's navigation icon.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = object : Dialog(requireContext()) {
        override fun onBackPressed() {
            if (hasUnsavedChanges)
                showDiscardChangesDialog()
            else
                super.onBackPressed()
        }
    }

    /**
     * Runs for confirm, discard and plain back alike, so the callback cannot tell which of them
     * closed the dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback()
    }

    /**
     * Window setup happens in onStart, once the dialog window exists. The fullscreen layout flags
     * let content draw under the system bars, which is why the app bar and timeline add the insets
     * to their margins.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(R.style.NewIxdenexTheme_Dialog_NoAnim)
            setGravity(Gravity.TOP or Gravity.START)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawableResource(R.drawable.bg_appbar)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // statusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarColor = resolveColor(requireContext(), R.color.status_bar_color)
            }
        }
    }

    override val isFullscreenDialog: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mediaPreview.run {
            setMuted(true)
            setResizeMode(4)
            setLifecycle(lifecycle)
        }

        // Adds the top system inset to the view's own margin so the app bar sits below the status
        // bar.
        binding.appBar.applyInsets { v, insets, _, margin, _ ->
            v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = margin.top + insets.systemWindowInsetTop
            }
        }

        binding.toolbar.setNavigationOnClickListener(::onBackNavigationClicked)
        observeData()

        binding.tvActionPost.setOnSafeClickListener {
            ColorAnalytics.logThumbnailConfirmed()
            thumbnailManager.dispatch(ThumbnailAction.Confirm)
            dismiss()
        }

        binding.timeline.run {
            applyInsets { v, insets, _, margin, _ ->
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margin.bottom + insets.systemWindowInsetBottom
                }
            }

            // Picks how many thumbnails fill the timeline at the smallest width. For example, a
            // 600px timeline with 24dp resolving to 60px gives a count of 600 / 60 = 10.
            setOnMaxWidthReady {
                val maxThumbnailWidth = resources.getDimension(R.dimen.size_40dp)
                val minThumbnailWidth = resources.getDimension(R.dimen.size_24dp)
                val count = (it / minThumbnailWidth).roundToInt()
                thumbnailManager.dispatch(ThumbnailAction.Zoom(count, minThumbnailWidth.toInt(), maxThumbnailWidth.toInt()))
            }

            // Compares as pairs. Before any Selected state arrives, the baseline pair is (null,
            // null), so any stopped scroll counts as a change.
            onScrollStopped = { startMs: Long, endMs: Long ->
                hasUnsavedChanges = startMs to endMs != initialThumbnail?.startMs to initialThumbnail?.endMs
                thumbnailManager.dispatch(ThumbnailAction.ScrollPosition(startMs, endMs))
            }

            onScroll = { startMs: Long, endMs: Long -> }

            // Pauses playback as soon as the user touches the timeline, so the preview does not
            // run while dragging.
            onDown = {
                binding.mediaPreview.onPause()
            }
        }
    }

    /**
     * Four independent collectors each run on Default and hop to Main for view work.
     * repeatOnLifecycle cancels them below STARTED and restarts collection when the view returns
     * to STARTED.
     */
    private fun observeData() {
        viewLifecycleOwner.let { owner ->
            owner.lifecycleScope.launch(Dispatchers.Default) {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    editorViewModel.sizeManager.sizeState.collect {
                        launch(Dispatchers.Main) {
                            binding.container.updateLayoutParams<ConstraintLayout.LayoutParams> {
                                // Keeps the preview container's shape in step with the editor's
                                // current aspect ratio.
                                dimensionRatio = it.size.aspectRatio.ratio
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.let { owner ->
            owner.lifecycleScope.launch(Dispatchers.Default) {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    editorViewModel.thumbnailManager.state.collect {
                        launch(Dispatchers.Main) {
                            // Only a Selected state reloads the preview and enables the timeline;
                            // other states leave both as they are.
                            if (it is ThumbnailState.Selected) {
                                showMediaPreview(it.path, it.startMs, it.endMs)
                                binding.timeline.isEnabled = true
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.let { owner ->
            owner.lifecycleScope.launch(Dispatchers.Default) {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    thumbnailManager.thumbnails.collect {
                        launch(Dispatchers.Main) {
                            // Without a Selected state, the timeline starts at 0 ms.
                            val startMs = (it.state as? ThumbnailState.Selected)?.startMs ?: 0L
                            binding.timeline.setThumbnails(it.thumbnails, it.duration.toMillis(), startMs)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.let { owner ->
            owner.lifecycleScope.launch(Dispatchers.Default) {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    thumbnailManager.state.collect {
                        launch(Dispatchers.Main) {
                            // The baseline is taken only once. Later selections, including those
                            // caused by the user's own scrolls, never replace it. Because this
                            // runs in its own collector, the baseline stays null until the first
                            // Selected emission reaches it.
                            if (initialThumbnail == null && it is ThumbnailState.Selected) {
                                initialThumbnail = it
                            }
                            currentThumbnail = it as? ThumbnailState.Selected
                        }
                    }
                }
            }
        }
    }

    /**
     * The View parameter is unused, but it is required for the method-reference signature of
     * setNavigationOnClickListener.
     */
    private fun onBackNavigationClicked(view: View) {
        if (hasUnsavedChanges)
            showDiscardChangesDialog()
        else
            dismiss()
    }

    private fun showDiscardChangesDialog() {
        val dialog = CommonDialog.create(
            message = getString(R.string.title_discard_changes),
            subMessage = getString(R.string.discard_changes_edit_cover),
            success = getString(R.string.label_discard),
            alternative = getString(R.string.label_cancel)
        )
        // Puts the baseline range back into the manager so the discarded scroll does not persist.
        // With no baseline, the dialog only dismisses.
        dialog.onPositiveClick { _ ->
            initialThumbnail?.apply {
                thumbnailManager.dispatch(ThumbnailAction.ScrollPosition(startMs, endMs))
            }
            dismiss()
        }
        // Uses the child fragment manager so the confirmation dialog belongs to this fragment.
        dialog.show(childFragmentManager)
    }

    /**
     * Called on every Selected emission. It reloads the preview for the new range and fades the
     * progress overlay out after a 300 ms delay.
     */
    private fun showMediaPreview(path: String, startMs: Long, endMs: Long) {
        binding.mediaPreview.setMediaSource(path, startMs, endMs)
        binding.progressContainer.run {
            clearAnimation()
            animate()
                .alpha(0f)
                .setStartDelay(300L)
                .withEndAction(::hideProgressContainer)
        }
    }

    private fun hideProgressContainer() {
        // If the fade finishes while the fragment is not resumed, the overlay is left at alpha 0
        // and is not set to GONE.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            binding.progressContainer.visibility = View.GONE
        }
    }
}
