/*
 * Shows a full-screen dialog where the user picks a thumbnail range by scrolling a timeline, with
 * a muted preview of the selected slice. It shares ClassicEditorViewModel with the host activity.
 * When the timeline reports its width, the fragment requests frames, then observes frames and the
 * export path to fill the timeline and load the preview. Each scroll stop writes the range back to
 * the view model and can mark unsaved changes, so back and toolbar navigation ask before
 * discarding. Posting syncs the trim range and dismisses, and every dismissal runs the callback
 * given to show.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.thumbnailChooser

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
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorFromRes
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMDialogFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setThrottledClickListener
import com.ixdenex.android.app.ui.common.widgets.applyInsets
import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.databinding.FragmentThumbnailChooserBinding
import tracking.ColorAnalytics
import kotlin.math.roundToInt

class ThumbnailChooserFragment : BaseMVVMDialogFragment<FragmentThumbnailChooserBinding>() {
    companion object {
        fun show(fragmentManager: FragmentManager, onDismiss: () -> Unit) {
            ThumbnailChooserFragment().apply {
                // The callback is set on the instance before show, so onDismiss can run it however
                // the dialog closes.
                dismissCallback = onDismiss
            }.show(fragmentManager, "ThumbnailChooserFragment")
        }
    }

    override val isFullScreen: Boolean
        get() = true

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentThumbnailChooserBinding {
        return FragmentThumbnailChooserBinding::inflate
    }

    /**
     * Scoped to the activity, so the trim range, frames and export path set here are the same
     * objects the editor screen reads.
     */
    private val viewModel: ClassicEditorViewModel by activityViewModels()

    /**
     * Turns true on the first scroll stop whose range differs from the stored one and is never
     * reset to false on this instance.
     */
    private var hasChanges = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog subclass is used so the back key can be intercepted while there are
        // changes.
        return object : Dialog(requireContext()) {
            override fun onBackPressed() {
                if (hasChanges) {
                    showDiscardChangesDialog()
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    private var dismissCallback: () -> Unit = {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and makes the window fill the screen with no dim and no open or
        // close animation.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )

            setWindowAnimations(R.style.NewIxdenexTheme_Dialog_NoAnim)
            setGravity(Gravity.START or Gravity.TOP)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setBackgroundDrawableResource(R.drawable.bg_appbar)
            // Content is laid out under the status bar, which is why the app bar and timeline
            // below add the system insets to their margins.
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarColor = getColorFromRes(requireContext(), R.color.status_bar_color)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.ensureExportScreenJob()
        with(binding) {
            mediaPreview.setMuted(true)
            mediaPreview.setResizeMode(4)
            mediaPreview.setLifecycle(lifecycle)

            appBar.applyInsets { v, inset, padding, margin, initialState ->
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = margin.top() + inset.systemWindowInsetTop
                }
            }
            toolbar.setNavigationOnClickListener {
                if (hasChanges) {
                    showDiscardChangesDialog()
                } else {
                    dismiss()
                }
            }

            // Falls back to portrait when no aspect ratio is set. Assigning layoutParams back
            // makes the container lay out again with the new dimensionRatio.
            val ratio = viewModel.aspectRatioLiveData.value?.aspectRatio?.ratio
                ?: Media.AspectRatio.PORTRAIT.ratio
            with(binding.container.layoutParams as ConstraintLayout.LayoutParams) {
                dimensionRatio = ratio
                binding.container.layoutParams = this
            }

            tvActionPost.setThrottledClickListener {
                ColorAnalytics.trackThumbnailSelected()
                viewModel.syncTrimRange()
                dismiss()
            }

            timeline.applyInsets { v, inset, padding, margin, initialState ->
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margin.bottom() + inset.systemWindowInsetBottom
                }
            }

            timeline.setOnMaxWidthReady {
                val fullHeight = timeline.resources.getDimension(R.dimen.size_40dp)
                val defaultWidth = timeline.resources.getDimension(R.dimen.size_24dp)
                // For example, a 1000 px width and a 24dp width of 72 px give 13.9, rounded to 14
                // thumbnails. Each frame is requested at the 24dp by 40dp size in pixels.
                val totalThumbnails = (it.toFloat() / defaultWidth).roundToInt()
                viewModel.generateFrames(
                    totalThumbnails,
                    width = defaultWidth.toInt(),
                    height = fullHeight.toInt()
                )
            }

            timeline.setOnScrollStopped { startMillis, endMillis ->
                hasChanges = hasChanges || startMillis to endMillis != viewModel.trimRangeState.value
                viewModel.setTrimRange(startMillis, endMillis)
                // If the export path is still null, the exportPath observer loads the preview
                // later using the stored range.
                viewModel.exportPath.value?.let {
                    loadPreview(it, startMillis, endMillis)
                }
            }

            timeline.setOnScroll { _, _ ->
            }
            // Pauses playback as soon as the timeline is touched, so the preview does not run
            // while the user drags.
            timeline.setOnDown {
                mediaPreview.onPause()
            }

            viewModel.framesLiveData.observe(viewLifecycleOwner) {
                // Null or empty frame lists are skipped, so the timeline keeps whatever thumbnails
                // it already shows.
                if (it == null) return@observe
                if (it.isEmpty()) return@observe

                val currentPosition = viewModel.currentPosition
                // Without a stored range, the thumbnails are placed from 0 ms, the first value of
                // the 0 to 1000 ms default.
                val timeRange = viewModel.trimRangeState.value ?: (0L to 1000L)
                timeline.setThumbnails(it, currentPosition, timeRange.first)
            }

            viewModel.exportPath.observe(viewLifecycleOwner) {
                if (it != null) {
                    val timeRange = viewModel.trimRangeState.value ?: (0L to 1000L)
                    loadPreview(it, timeRange.first, timeRange.second)
                    // The timeline is enabled only after an export path arrives and the first
                    // preview has been requested.
                    timeline.isEnabled = true
                }
            }
        }
    }

    private fun showDiscardChangesDialog() {
        CommonDialog.newInstance(
            title = getString(R.string.title_discard_changes),
            message = getString(R.string.discard_changes_edit_cover),
            positiveText = getString(R.string.label_discard),
            negativeText = getString(R.string.label_cancel)
        ).apply {
            // The positive action dismisses this chooser, not only the confirmation. That goes
            // through onDismiss, so the caller's callback still runs.
            setOnPositiveClick { this@ThumbnailChooserFragment.dismiss() }
        }.show(childFragmentManager)
    }

    private fun loadPreview(previewPath: String, startMillis: Long, endMillis: Long) {
        binding.mediaPreview.loadMedia(
            path = previewPath,
            start = startMillis,
            end = endMillis
        )
        // Cancels any running fade, then fades the progress overlay out after 300 ms. It is set to
        // GONE only if the fragment is still resumed when the fade ends. Otherwise it stays
        // VISIBLE at zero alpha.
        with(binding.progressContainer) {
            clearAnimation()
            animate()
                .alpha(0F)
                .setStartDelay(300L)
                .withEndAction {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        visibility = View.GONE
                    }
                }
        }
    }
}
