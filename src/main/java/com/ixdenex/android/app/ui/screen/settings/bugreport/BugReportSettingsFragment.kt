/*
 * Shows a list of bug-report options loaded by BugReportViewModel; tapping one opens a
 * CommonFeedbackDialog where the user writes text, attaches media through the media picker and
 * submits the report. Three observers drive the screen: view state fills the list or the error
 * view, uiState shows upload progress or a loading dialog, and uiEvents shows failure dialogs or
 * closes the screen. The selectedMedia list is shared by the picker callback, the dialog listeners
 * and the submit call, and it is emptied when the dialog is dismissed. onViewCreated must set up
 * the adapter and option listener before observeViewModel runs, because incoming state uses both.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.CommonFeedbackDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.mediapicker.MediaPickerActivity
import com.ixdenex.android.databinding.ScreenSettingsBugReportBinding
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.settings.BugReportOption
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import dagger.hilt.android.AndroidEntryPoint
import app.event2.OneTimeEventObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class BugReportSettingsFragment : Hilt_BugReportSettingsFragment<ScreenSettingsBugReportBinding>() {
    /**
     * Scoped to this fragment through viewModels(), so a refresh or a post survives a
     * configuration change.
     */
    private val bugReportViewModel: BugReportViewModel by viewModels()
    /**
     * Assigned in onViewCreated before observing starts; populateOptions attaches it to every
     * BugReportItem.
     */
    private lateinit var optionsActionListener: BugReportItem.OptionClickListener
    private lateinit var optionsAdapter: GroupAdapter<GroupieViewHolder>
    /**
     * Holds the open dialog, or null when none is shown; the dismiss listener resets it.
     */
    private var feedbackDialog: CommonFeedbackDialog? = null

    // To store selected media attachements
    private val selectedMedia = mutableListOf<Media>()

    // Media picker launcher
    private val mediaPickerLauncher = registerForActivityResult(
        MediaPickerActivity.PickMediaContract()
    ) { media: Media? ->
        onMediaPicked(media)
    }

    private fun observeViewModel() {
        val owner = viewLifecycleOwner
        // Collection runs on Default and hops to Main for each emission; repeatOnLifecycle cancels
        // it below STARTED and restarts it on return.
        owner.lifecycleScope.launch(Dispatchers.Default) {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                bugReportViewModel.getViewState().collect {
                    // Each emission is handled in its own coroutine on the main thread
                    launch(Dispatchers.Main) {
                        // The swipe indicator is on only while loading; both Success and Fail turn
                        // it off.
                        binding.swipeRefresh.isRefreshing = it is Loading
                        if (it is Success) {
                            populateOptions(it.value.bugReportOptions, false)
                        } else if (it is Fail) {
                            // A failed load replaces the list with the error view and the mapped
                            // message.
                            showContentOrError(true, getErrorMessageFor(it.error))
                        }
                    }
                }
            }
        }
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch(Dispatchers.Default) {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                bugReportViewModel.uiState.collect { state ->
                    launch(Dispatchers.Main) {
                        // Posting with a known percentage shows it, e.g. isPosting true and
                        // uploadProgress 40 shows the progress message with 40; posting with a
                        // null progress dismisses and reopens a plain loading dialog; not posting
                        // just dismisses.
                        if (state.isPosting && state.uploadProgress != null) {
                            postUploadProgress(state.uploadProgress)
                        } else {
                            dismissProgressDialog()
                            if (state.isPosting) {
                                displayLoadingDialog()
                            }
                        }
                    }
                }
            }
        }
        // PostingFailed and UploadFailed open dialogs with the same texts; Dismissed closes the
        // feedback dialog and leaves the screen.
        bugReportViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is BugReportEvent.PostingFailed -> showUploadFailedDialog()
                is BugReportEvent.UploadFailed -> showReportFailedDialog()
                is BugReportEvent.Dismissed -> {
                    dismissAndNavigateBack()
                }
                else -> {}
            }
        })
    }

    /**
     * A cancelled pick gives null and is ignored; otherwise the item is appended and the dialog
     * redrawn with the whole list, so the same media can be added twice.
     */
    private fun onMediaPicked(media: Media?) {
        media?.let {
            selectedMedia.add(it)
            feedbackDialog?.setUploadMedia(selectedMedia)
        }
    }

    /**
     * The dialog is dismissed and the success result set before navigating up, so the result is
     * already set when the previous screen resumes.
     */
    private fun dismissAndNavigateBack() {
        feedbackDialog?.dialog?.dismiss()
        publishSuccessResult()
        findNavController().navigateUp()
    }

    private fun onNavigationClick(view: View) {
        findNavController().navigateUp()
    }

    /**
     * The base class inflates the view binding through this reference.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenSettingsBugReportBinding get() {
        return ScreenSettingsBugReportBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        optionsAdapter = GroupAdapter()
        binding.optionsList.apply {
            adapter = optionsAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Linking swipeRefresh lets a pull gesture call onRefresh below.
            refreshLayout = binding.swipeRefresh
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    // A forced request reloads the options from the view model after a pull to
                    // refresh.
                    bugReportViewModel.getBugReportOptions(force = true)
                }

                override fun onLoadMore() {
                }
            }
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0

                override fun getItemCount(): Int {
                    return optionsAdapter.itemCount
                }

                // With no header or footer, the last data position equals the item count.
                override fun getLastDataPosition(): Int {
                    return optionsAdapter.itemCount
                }
            }
            // The options list is a single page, so onLoadMore stays empty.
            enableLoadMore = false
        }
        optionsActionListener = object : BugReportItem.OptionClickListener {
            override fun onOptionClick(option: BugReportOption?, view: View, position: Int) {
                // Each tap builds a new dialog for that option's title and placeholder, replacing
                // any earlier reference.
                feedbackDialog = CommonFeedbackDialog.newInstance(
                    toolbarTitle = getString(R.string.label_report_a_bug),
                    toolbarAction = getString(R.string.label_submit),
                    sectionTitle = option?.title,
                    fieldHint = option?.placeholder,
                    enableVersionCheck = true,
                    enableUploadImage = true,
                ).apply {
                    // Submits the entered text with the option's feedbackCode and the media
                    // currently selected.
                    setSubmitListener { text ->
                        bugReportViewModel.postBugReport(
                            text = text!!,
                            feedbackCode = option!!.feedbackCode,
                            selectedMedia = selectedMedia
                        )
                    }
                    // Clearing here keeps attachments from one dialog out of the next one.
                    setDismissListener {
                        feedbackDialog = null
                        selectedMedia.clear()
                    }
                    setUploadListener { mediaPickerLauncher.launch(Unit) }
                    // The dialog reports the index of the removed thumbnail, which lines up with
                    // selectedMedia because the dialog is always given this list.
                    setRemoveMediaListener { _, index ->
                        selectedMedia.removeAt(index)
                        feedbackDialog?.setUploadMedia(selectedMedia)
                    }
                }
                // Shown in the child fragment manager, so the dialog belongs to this fragment.
                feedbackDialog?.showIfAllowed(childFragmentManager)
            }
        }
        // The error view starts hidden until a load fails or returns nothing.
        with(binding.optionsErrorView) {
            hideAll()
            makeGone()
        }
        // Start observing view models
        observeViewModel()
    }

    /**
     * Exactly one of the list and the error view is visible; the message is set only in the error
     * case.
     */
    private fun showContentOrError(isError: Boolean, error: String? = null) {
        if (isError) {
            binding.optionsList.makeGone()
            binding.optionsErrorView.makeVisible()
            binding.optionsErrorView.messageLabel.text = error
        } else {
            binding.optionsErrorView.makeGone()
            binding.optionsList.makeVisible()
        }
    }

    private fun publishSuccessResult() {
        // Sends an empty bundle under this key; a listener registered with the same key learns
        // only that the report succeeded.
        parentFragmentManager.setFragmentResult("result-listener-on-success", bundleOf())
    }

    /**
     * An empty result counts as an error and shows the nothing-here-yet message instead of an
     * empty list.
     */
    private fun populateOptions(list: List<BugReportOption>, isLoadMore: Boolean) {
        binding.swipeRefresh.isRefreshing = false
        if (list.isNotEmpty()) {
            showContentOrError(false)
            optionsAdapter.update(list.map {
                BugReportItem(reportOption = it, actionListener = optionsActionListener)
            })
        } else {
            showContentOrError(true, getString(R.string.label_nothing_here_yet))
        }
    }

    private fun showUploadFailedDialog() {
        CommonDialog.create(
            title = getString(R.string.title_upload_failed),
            message = getString(R.string.message_bug_report_failed),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_feedback_failed
        ).showIfNeeded(childFragmentManager)
    }

    private fun postUploadProgress(progress: Int) {
        // When the fragment has no activity, the update is skipped.
        activity?.runOnUiThread {
            showUploadProgress(progress)
        }
    }

    private fun showUploadProgress(progress: Int) {
        // The progress value fills the placeholder in the upload progress text.
        displayLoadingDialog(
            message = getString(R.string.label_upload_report_progress, progress)
        )
    }

    /**
     * Shown for the UploadFailed event, with the same title, message and image as
     * showUploadFailedDialog.
     */
    private fun showReportFailedDialog() {
        CommonDialog.create(
            title = getString(R.string.title_upload_failed),
            message = getString(R.string.message_bug_report_failed),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_feedback_failed
        ).showIfNeeded(childFragmentManager)
    }
}
