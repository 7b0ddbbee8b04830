/*
 * Lets the user pick video clips inside a nested navigation graph, keeps a horizontal strip of the
 * clips chosen so far, and hands the finished draft to the next screen. The activity-scoped
 * SelectVideoViewModel owns the selection, and the fragment renders it by observing selectedClips,
 * errorEvents and uiEvents. Most effects end in a dialog, a new activity, or finishing the host
 * activity. The inner NavController must be set up in onViewCreated before
 * updateSelectedMediaVisibility runs, because that method reads its current destination.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.args.RequestArgs
import app.event2.OneTimeEventObserver
import app.media.selected.SelectedMediaItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow
import com.ixdenex.android.app.data.editor.startEditorFromPayload
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.common.util.setWindowTouchBlocked
import com.ixdenex.android.app.ui.screen.navigation.navigateUpOrFinish
import com.ixdenex.android.app.ui.screen.selectclips.viewModel.SelectVideoViewModel
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicActivity
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.common.error.UninitializedComponentException
import app.ui.binding.SelectVideoBinding
import com.ixdenex.android.domain.entity.editor.ClipLimiterResult
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import dagger.hilt.android.AndroidEntryPoint
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/**
 * Hosts the inner NavHostFragment and the selected-media strip, and turns view-model effects into
 * dialogs, window-touch blocking and activity results.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class SelectVideoFragment :
    Hilt_SelectVideoFragment<SelectVideoBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SelectVideoBinding =
        SelectVideoBinding::inflate
    private lateinit var navController: NavController
    /**
     * Scoped to the host activity, so fragments in the nested graph that also use
     * activityViewModels get this same instance and its selection.
     */
    private val viewModel by activityViewModels<SelectVideoViewModel>()
    private val selectedMediaAdapter by lazy { GroupAdapter<GroupieViewHolder>() }
    /**
     * Tapping a clip in the strip removes it from the selection; the new list then comes back
     * through selectedClips and the strip is rebuilt.
     */
    private val selectedMediaActionListener by lazy {
        object : SelectedMediaItem.OnMediaActionListener {
            override fun onMediaClick(position: Int, media: Media, view: View) {
                viewModel.removeClip(media)
            }
        }
    }

    /**
     * Falls back to CAMERA_ROLL when the argument is missing or is not a Destination, for example
     * when the fragment is created with no arguments.
     */
    private val initialDestination: SelectClipsCTA.Destination by lazy {
        arguments?.getSerializable(
            "select_video_initial_destination"
        ) as? SelectClipsCTA.Destination
            ?: SelectClipsCTA.Destination.CAMERA_ROLL
    }
    /**
     * With no argument, the history starts at MediaSelection(0, false).
     */
    private val initialMediaSelection: MediaSelection by lazy {
        arguments?.getParcelable<MediaSelection>("selected_clips_current_count")
            ?: MediaSelection(0, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when no app update or email verification is required first
        doIfCanStartEditorFlow {
            FirebaseCrashlytics.getInstance()
                .log("${SelectVideoFragment::class.java.simpleName} - ${activity?.isTaskRoot}")
            // metadata() is called only to probe ucc(); if it throws
            // UninitializedComponentException, the error is recorded and refreshUserCreativeCloud
            // is called with the clips-to-music-to-editor flow type.
            try {
                ucc().metadata()
            } catch (e: UninitializedComponentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                refreshUserCreativeCloud(
                    ucc(),
                    EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR
                )
            }

            // Initialize the view model with media selection
            viewModel.mediaSelectionHistory = initialMediaSelection
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup navigation
        val navHostFragment =
            binding.fragmentContainer.getFragment<NavHostFragment>()
        navController = navHostFragment.navController
        navController.apply {
            val navGraph = navInflater.inflate(R.navigation.nav_select_video)
            // The start destination comes from the fragment arguments, so one graph can open on
            // different screens without extra navigation.
            navGraph.setStartDestination(initialDestination.destinationId)
            setGraph(navGraph, null)
            // Re-evaluates the strip on every destination change, because its visibility depends
            // on the destination as well as on the clip count.
            addOnDestinationChangedListener { _, _, _ ->
                updateSelectedMediaVisibility(viewModel.selectedClips.value?.size ?: 0)
            }
        }

        // Initialize the view model with media selection
        viewModel.mediaSelectionHistory = initialMediaSelection

        // Setup back handler
        requireActivity().onBackPressedDispatcher.addCallback(object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Pops the inner graph first; only when it has nothing left to pop does the view
                // model decide how to leave the screen.
                val navigated = navController.popBackStack()
                if (navigated.not()) {
                    viewModel.onNavigateUp()
                }
            }
        })

        // Setup lists
        setupRecyclerView()

        // Collect state and events
        observeViewModel()
    }

    private fun observeViewModel() {
        // Every emission rebuilds the strip from the full list rather than applying a diff.
        viewModel.selectedClips.observe(viewLifecycleOwner) { updateSelectedMedia(it) }
        viewModel.errorEvents.observe(viewLifecycleOwner, OneTimeEventObserver { throwable ->
            showError(throwable)
            // After an error dialog is shown, window touches are set to blocked.
            activity?.setWindowTouchBlocked(true)
        })
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            activity?.setWindowTouchBlocked(event !is SelectClipsEffect.Loading)

            when (event) {
                is SelectClipsEffect.ClipLimitReached -> {
                    showClipLimitMessage(event.result)
                }
                is SelectClipsEffect.NavigateToEditor -> {
                    saveDraftAndFinish(event.draft)
                }
                is SelectClipsEffect.Loading -> {
                    showProcessingDialog()
                }
                is SelectClipsEffect.ShowUploadProgress -> {
                    // Ask the user whether to discard the current selection
                    showConfirmDiscardSelection()
                }
                is SelectClipsEffect.Idle -> {
                    // Idle shows the unsupported-resolution alert, and Refresh below shows the
                    // unsupported-duration alert.
                    displayAlertMessage(message = getString(R.string.label_unsupported_resolution))
                }
                is SelectClipsEffect.Refresh -> {
                    displayAlertMessage(message = getString(R.string.label_unsupported_duration_time))
                }
                is SelectClipsEffect.Dismiss -> {
                    // Starts SelectMusicActivity with RequestArgs that carry fixed request and
                    // result ids of 100, and leaves this activity running.
                    val requestArgs = RequestArgs.Builder().apply {
                        withRequestId(100)
                        withResultId(100)
                    }.build()
                    val intent = Intent(requireActivity(), SelectMusicActivity::class.java)
                    intent.putExtras(requestArgs.toBundle())
                    startActivity(intent)
                }
                is SelectClipsEffect.RetryProcessDraft -> {
                    val errorMessage = getErrorMessageFor(event.error)
                    // Retry asks the view model to finalize the selection again; any other button
                    // only dismisses the progress dialog.
                    IxdenexDialogUtils.confirm(
                        activity = requireActivity(),
                        title = getString(R.string.label_error),
                        message = errorMessage,
                        btn1 = getString(R.string.label_button_retry),
                        btn2 = getString(R.string.label_button_cancel),
                        listener = DialogInterface.OnClickListener { _, buttonAction ->
                            when (buttonAction) {
                                DialogInterface.BUTTON_POSITIVE -> {
                                    viewModel.finalizeSelection()
                                }
                                else -> {
                                    dismissProgressDialog()
                                }
                            }
                        }
                    )
                }
                is SelectClipsEffect.Finish -> {
                    requireActivity().finish()
                }
            }
        })
    }

    /**
     * A null list leaves the strip unchanged. Otherwise the adapter is cleared and rebuilt, so an
     * empty list just empties and hides it.
     */
    private fun updateSelectedMedia(items: List<Media>?) {
        if (items == null) return
        val selectedCount = items.count()
        // Update visibility
        updateSelectedMediaVisibility(selectedCount)

        // Update media list items
        selectedMediaAdapter.clear()

        if (selectedCount > 0) {
            // The strip then scrolls to the newest clip; with three clips, lastIndex is 2.
            val mediaAdapterItems = items.map { media ->
                SelectedMediaItem(media, selectedMediaActionListener)
            }
            selectedMediaAdapter.addAll(mediaAdapterItems)
            binding.selectedMediaList.apply {
                // Posted, so this runs on a later frame, after stopScroll() has already run.
                post { smoothScrollToPosition(mediaAdapterItems.lastIndex) }
                stopScroll()
            }
        }
    }

    private fun setupRecyclerView() {
        binding.selectedMediaList.adapter = selectedMediaAdapter
        binding.selectedMediaList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Adds the spacing decoration only when none is attached, so a repeated call does not add
        // the gap twice.
        if (binding.selectedMediaList.itemDecorationCount == 0) {
            binding.selectedMediaList.addItemDecoration(
                SpaceItemDecoration(
                    resources.getDimensionPixelSize(
                        R.dimen.size_4dp
                    )
                )
            )
        }
    }

    /**
     * Only the positive button does anything; cancel or dismiss keeps the current selection.
     */
    private fun showConfirmDiscardSelection() {
        IxdenexDialogUtils.confirmWithButtons(
            activity = requireActivity(),
            title = "",
            message = getString(R.string.message_discard_selection),
            btn1 = getString(R.string.label_button_ok),
            btn2 = getString(R.string.label_cancel),
            btn3 = null,
            listener = { _, buttonAction ->
                when (buttonAction) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        // Navigation waits for the clearSelection callback, so the screen is left
                        // only after the selection has been cleared.
                        viewModel.clearSelection {
                            navigateUpOrFinish()
                        }
                    }
                }
            }
        )
    }

    private fun showError(throwable: Throwable) {
        dismissProgressDialog()
        val errorMessage = getErrorMessageFor(throwable)
        // A throwable that is not a BaseDomainException gives a null code and falls to the retry
        // dialog, as does any domain error other than the two connection errors.
        when ((throwable as? BaseDomainException)?.code) {
            NoConnectionException.code, ConnectionTimeoutException.code -> {
                // Connection errors get a plain alert with no retry button.
                displayAlertMessage(getString(R.string.label_error), errorMessage)
            }
            else -> {
                // Retry re-runs finalizeSelection; cancel does nothing more, since the progress
                // dialog was already dismissed above.
                IxdenexDialogUtils.confirmWithButtons(
                    activity = requireActivity(),
                    title = getString(R.string.label_error),
                    message = errorMessage,
                    btn1 = getString(R.string.label_button_retry),
                    btn2 = getString(R.string.label_button_cancel),
                    btn3 = null,
                    listener = { _, buttonAction ->
                        when (buttonAction) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                viewModel.finalizeSelection()
                            }
                        }
                    }
                )
            }
        }
    }

    private fun showClipLimitMessage(result: ClipLimiterResult) {
        // A Pass result shows nothing; every other ClipLimiterResult shows the same limit message.
        if (result is ClipLimiterResult.Pass) return
        val errorMessage = getString(R.string.message_error_clips_selection_limit_reached)
        displayAlertMessage(message = errorMessage)
    }

    private fun showProcessingDialog() {
        displayLoadingDialog(message = getString(R.string.message_processing))
    }

    private fun saveDraftAndFinish(draft: Draft) {
        // Both branches dispatch music for the draft first. Any flow other than EDITOR_TO_CLIPS
        // starts the editor with the draft and RESULT_OK, while EDITOR_TO_CLIPS returns the draft
        // as this activity's result.
        if (ucc().flowType() != EditorFlowType.EDITOR_TO_CLIPS) {
            // To Editor
            viewModel.dispatchMusic(draft)
            val requestArgs = RequestArgs.Builder().apply {
                putExtra("draft", draft)
                withResultId(Activity.RESULT_OK)
            }.build()
            requireContext().startEditorFromPayload(requestArgs)
        } else {
            // Return the draft to the calling screen
            viewModel.dispatchMusic(draft)
            val data = Intent()
            data.putExtra("draft", draft)
            requireActivity().setResult(Activity.RESULT_OK, data)
        }
        // In both branches SelectMusicActivity's instance is cleared and the host activity
        // finishes.
        SelectMusicActivity.clearInstance()
        requireActivity().finish()
    }

    /**
     * The strip is shown only when at least one clip is selected and the preview dialog is not the
     * current destination; for example, two clips on the preview dialog give GONE.
     */
    private fun updateSelectedMediaVisibility(selectedCount: Int) {
        binding.selectedMediaContainer.apply {
            visibility = when {
                selectedCount > 0 -> {
                    when (navController.currentDestination?.id) {
                        R.id.selectableMediaPreviewDialogFragment -> View.GONE
                        else -> View.VISIBLE
                    }
                }
                else -> View.GONE
            }
        }
    }

    /**
     * Gives each item the same left and right inset, so two neighbouring items end up 2 × space
     * apart, and the first and last items are inset by space from the edges.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.apply {
                // Top and bottom are set to zero so the horizontal strip gets no extra height from
                // the decoration.
                top = 0
                bottom = 0
                right = space
                left = space
            }
        }
    }
}
