/*
 * Shows a bottom sheet where the user picks interests from a wrapping, centered list and submits
 * them. The view model's state stream fills the list and toggles the submit button, while its
 * one-time upload events either close the sheet or raise an error dialog. Item taps are handed to
 * the view model, and the sheet redraws the list only from the states it observes. The sheet's
 * height is fixed from the screen size, and it cannot be dragged away or closed by an outside tap.
 */
package com.ixdenex.android.app.ui.screen.feed.detail

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.social.interest.ChooseInterestsUiModel
import com.ixdenex.android.app.ui.screen.social.interest.ChooseInterestsViewModel
import com.ixdenex.android.app.ui.screen.social.interest.InterestAdapter
import com.ixdenex.android.app.ui.screen.social.interest.InterestsUploadState
import com.ixdenex.android.databinding.BottomSheetInterestedInBinding
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event.PlayPauseVideo
import app.event2.OneTimeEventObserver
import viewbinding.viewBinding

/**
 * Hilt generates the Hilt_InterestedInSheet base, which extends BottomSheetDialogFragment, so this
 * class is a bottom sheet dialog with Hilt injection.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class InterestedInSheet : Hilt_InterestedInSheet() {
    private val binding: BottomSheetInterestedInBinding by viewBinding(BottomSheetInterestedInBinding::bind)
    private val viewModel: ChooseInterestsViewModel by viewModels()
    /**
     * Set in setupRecyclerView(), and handleUiState() reads it, so it must be set before the
     * observers are registered.
     */
    private lateinit var interestsAdapter: InterestAdapter

    private fun setupActions() {
        binding.icClose.setOnClick {
            GlobalEventBus.post(PlayPauseVideo(false))
            dismiss()
        }
        binding.actionSubmit.setOnClick {
            // The bar stays visible until an upload event or a later view state hides it.
            binding.progressBar.makeVisible()
            viewModel.sendUserInterests()
        }
    }

    /**
     * NoConnectionException is matched by equality as a single object. Any other error, and a null
     * one, gets the server-error dialog.
     */
    private fun showError(e: Throwable?) {
        if (e == NoConnectionException) {
            showErrorDialog(
                R.drawable.ic_no_internet_in_interest,
                getString(R.string.label_no_internet),
                getString(R.string.message_no_internet)
            )
        } else {
            showErrorDialog(
                R.drawable.ic_error_in_interest,
                getString(R.string.label_server_error),
                getString(R.string.message_server_error)
            )
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    private fun setupRecyclerView() {
        // Each tap passes the item to the view model, and the list changes only when a new state
        // arrives.
        interestsAdapter = InterestAdapter { viewModel.updateItem(it) }
        val flexboxLayoutManager = FlexboxLayoutManager(requireContext())
        // layout options of the flexbox manager
        flexboxLayoutManager.apply {
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.CENTER
        }

        binding.listCategories.run {
            layoutManager = flexboxLayoutManager
            // With no animator, toggled items redraw at once without the default change animation.
            itemAnimator = null
            adapter = interestsAdapter
        }
    }

    private fun showErrorDialog(icon: Int, title: String, description: String) {
        CommonDialog.create(
            title, description, getString(R.string.label_close),
            image = icon
        ).showIfNeeded(childFragmentManager)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Get the dialog
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as BottomSheetDialog).behavior.apply {
            // Peek and max height are both the full display height divided by 1.4, about 71%; for
            // example, a 2400 px display gives 1714. The system resources measure the whole
            // display, not this window.
            peekHeight = (Resources.getSystem().displayMetrics.heightPixels / 1.4).toInt()
            maxHeight = (Resources.getSystem().displayMetrics.heightPixels / 1.4).toInt()
            // Because the sheet is not hideable, dragging it down cannot dismiss it either.
            isHideable = false
        }

        // Tapping outside does not close the sheet. The exits are the close button, the back key
        // and a successful upload, and all of them post PlayPauseVideo(false).
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Here, a cancel comes from the back key, since outside taps are off. The dismiss() calls
        // from the close button and on success do not pass through onCancel, so each exit posts
        // the event once.
        GlobalEventBus.post(PlayPauseVideo(false))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_interested_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before subscribeObservers(), because LiveData can deliver a state
        // as soon as the view lifecycle starts, and handleUiState() uses the adapter.
        setupRecyclerView()
        setupActions()
        subscribeObservers()
    }

    private fun subscribeObservers() {
        viewModel.liveState().observe(viewLifecycleOwner) { handleUiState(it) }
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                // A failed upload leaves the sheet open with its current selection, so the user
                // can submit again.
                when (it) {
                    is InterestsUploadState.Success -> {
                        binding.progressBar.makeGone()
                        dismiss()
                        GlobalEventBus.post(PlayPauseVideo(false))
                    }
                    is InterestsUploadState.FailedUpload -> {
                        binding.progressBar.makeGone()
                        showError(it.throwable)
                    }
                }
            }
        )
    }

    private fun handleUiState(viewState: ViewState<*>) {
        when (viewState) {
            is Loading -> binding.progressBar.makeVisible()
            is Success<*> -> {
                // The cast below assumes every Success carries a ChooseInterestsUiModel; a value
                // of another type would throw.
                binding.progressBar.makeGone()
                (viewState.value as ChooseInterestsUiModel).interestsList.run {
                    // Submit is enabled only while at least one item is selected, so an empty list
                    // also disables it.
                    binding.actionSubmit.isEnabled = any { item -> item.isSelected }
                    interestsAdapter.submitList(this)
                }
            }
            is Fail -> {
                binding.progressBar.makeGone()
                showError(viewState.error)
            }
            else -> Unit
        }
    }
}
