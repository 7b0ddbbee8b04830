/*
 * Screen for choosing a video cover frame by scrolling a timeline of frames over a preview player.
 * Once the timeline knows its maximum width, it asks the view model to load frames; the frames
 * come back through the frames stream and fill the timeline. When scrolling stops, the new range
 * is stored in the view model and the preview replays that range. Loading, error and videoPath
 * streams drive the progress dialog, the error dialog and the preview. The toolbar, system back
 * and error paths all cancel the view model before leaving; save only logs an event and leaves.
 */
package com.ixdenex.android.app.ui.screen.feed.edit

import analytics.Analytics
import app.analytics.events.VideoThumbnailEvent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.R
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.ProgressDialogManager
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.setWindowInsetsListener
import com.ixdenex.android.databinding.FragmentThumbnailChooserBinding
import com.ixdenex.android.domain.entity.media.MediaType
import app.errors.ErrorMessageMapper
import app.event2.OneTimeEventObserver
import app.service2.ServiceLocator
import app.user.currentUserId
import viewbinding.viewBinding

class ThumbnailChooserFragment : Fragment(R.layout.fragment_thumbnail_chooser) {

    private val binding by viewBinding(FragmentThumbnailChooserBinding::bind)

    /**
     * Created lazily on first access; the factory calls requireContext and requireActivity, so the
     * first access must come after the fragment is attached.
     */
    private val viewModel: ThumbnailChooserViewModel by viewModels {
        ThumbnailChooserViewModel.Factory(
            ServiceLocator.fromContext(requireContext(), Downloader2::class.java),
            EditThumbnailHelper.obtain(requireContext().applicationContext),
            requireActivity().application
        )
    }
    /**
     * Lazy because requireContext fails before the fragment is attached.
     */
    private val defaultErrorMessageProvider by lazy { ErrorMessageMapper(requireContext()) }
    /**
     * One manager per fragment instance, reused for every loading event.
     */
    private val loadingDialog = ProgressDialogManager()

    private fun confirmDiscard() {
        // Asks for confirmation only when isReady is true; otherwise it leaves at once. Both paths
        // call cancel before popBackStack.
        if (viewModel.isReady()) {
            CommonDialog.create(
                title = getString(R.string.title_discard_changes),
                message = getString(R.string.discard_changes_edit_cover),
                primaryAction = getString(R.string.label_discard),
                secondaryAction = getString(R.string.label_cancel)
            ).apply {
                setOnPrimaryAction {
                    viewModel.cancel()
                    findNavController().popBackStack()
                }
                showIfNeeded(childFragmentManager)
            }
        } else {
            // Go back.
            viewModel.cancel()
            findNavController().popBackStack()
        }
    }

    private fun displayErrorDialog(message: String) {
        CommonDialog.create(
            title = getString(R.string.label_error),
            message = message,
            primaryAction = getString(R.string.label_ok)
        ).apply {
            // The error dialog's only button ends the screen, cancelling view model work first.
            setOnPrimaryAction {
                viewModel.cancel()
                findNavController().popBackStack()
            }
            showIfNeeded(childFragmentManager)
        }
    }

    private fun onNavigationClick(v: View) = confirmDiscard()

    /**
     * Null frame data is ignored. The current trim start is passed so the thumbnails line up with
     * the stored range.
     */
    private fun onTrimChanged(info: TimelineViewData?) {
        info?.let {
            binding.videoTimeline.loadThumbnails(
                bitmaps = it.frameList,
                duration = it.totalDuration,
                start = viewModel.getTrimRange().first
            )
            binding.videoTimeline.isEnabled = true
        }
    }

    private fun onPreviewChanged(videoPath: String?) {
        if (videoPath != null) {
            // first and second are the trim start and end in milliseconds, used as the playback
            // bounds.
            viewModel.getTrimRange().apply {
                showPreview(videoPath, first, second)
            }
        } else {
            // With no video path, a still image is shown; the URL becomes an empty string when the
            // video or its previewUrl is null.
            binding.mediaPreview.setMedia(MediaType.IMAGE, viewModel.video?.previewUrl.orEmpty())
        }
    }

    private fun showPreview(path: String, startTimeMillis: Long, endTimeMillis: Long) =
        binding.mediaPreview.playVideo(path, startTimeMillis, endTimeMillis).also {
            // Hides the progress container once video playback is requested.
            binding.progressContainer.visibility = View.GONE
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mediaPreview.muted = true
        binding.mediaPreview.resizeMode = 4
        binding.mediaPreview.lifecycle = lifecycle
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        binding.container.let {
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = viewModel.getOutputPath()
            it.layoutParams = params
        }
        // Unlike the discard paths, saving leaves without calling viewModel.cancel.
        binding.tvActionPost.onClick {
            Analytics.getEventTrackers().track(VideoThumbnailEvent.Save(currentUserId()))
            findNavController().popBackStack()
        }
        // Tied to viewLifecycleOwner, so the callback is removed with the view. System back goes
        // through the same check as the toolbar button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            confirmDiscard()
        }
        // Avoid navigation panel overlay
        binding.videoTimeline.setWindowInsetsListener { view, insets, _, margin, _ ->
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // The inset is added on top of the original margin. For example, a 16 px margin and a
            // 48 px inset give 64.
            params.bottomMargin = margin.bottom + insets.systemWindowInsetBottom
            view.layoutParams = params
        }

        // Frame loading waits for the timeline's measured width, which is passed to loadFrames.
        binding.videoTimeline.setOnMaxWidthReady { viewModel.loadFrames(it) }
        binding.videoTimeline.setOnScrollStopped { startTimeMs, endTimeMs ->
            viewModel.updateTrimRange(startTimeMs, endTimeMs)
            // Plays from the video file; the path is empty if the video or its file path is null.
            showPreview(viewModel.video?.filePath?.path.orEmpty(), startTimeMs, endTimeMs)
        }
        binding.videoTimeline.setOnScroll { _, _ -> }
        // Pauses the preview as soon as the timeline is touched.
        binding.videoTimeline.setOnDown { binding.mediaPreview.onPause() }

        // Observe and react to changes:
        viewModel.frames.observe(viewLifecycleOwner, ::onTrimChanged)
        viewModel.loading.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                // true shows the progress dialog with its message view hidden; false dismisses it.
                if (it) {
                    loadingDialog.show(requireContext())
                    loadingDialog.messageView?.makeGone()
                } else loadingDialog.dismiss(requireContext())
            }
        )
        viewModel.error.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                // The throwable is turned into text by ErrorMessageMapper before the dialog is
                // shown.
                val errorMessage = defaultErrorMessageProvider.messageForThrowable(it)
                displayErrorDialog(errorMessage)
            }
        )
        viewModel.videoPath.observe(
            viewLifecycleOwner,
            ::onPreviewChanged
        )
    }
}
