/*
 * Shows interests in a wrapping, centred list and lets the user pick some, then submit them or
 * skip. Taps on items go to the view model through updateItem. Its view state sends back a list,
 * which the adapter renders and which enables proceed once any item is selected. Submitting shows
 * a loading dialog and calls sendUserInterests. A Success event then moves on to the community
 * step, while a failure event dismisses the dialog and passes the error to common handling. The
 * hasChanged flag is cleared in onResume, so navigation to the community step happens at most once
 * per resume.
 */
package com.ixdenex.android.app.ui.screen.social.interest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.ui.binding.ChooseInterestsBinding
import app.event2.OneTimeEventObserver
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class ChooseInterestsFragment : Hilt_ChooseInterestsFragment<ChooseInterestsBinding>() {

    private lateinit var interestsAdapter: InterestAdapter
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ChooseInterestsBinding
        get() = ChooseInterestsBinding::inflate
    val viewModel: ChooseInterestsViewModel by viewModels()

    private fun setUpViews() {
        interestsAdapter = InterestAdapter(onAction = { viewModel.updateItem(it) })

        FlexboxLayoutManager(requireContext()).apply {
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.CENTER
        }.also {
            binding.categoriesList.layoutManager = it
            // With no item animator, a resubmitted list swaps its items in without change
            // animations.
            binding.categoriesList.itemAnimator = null
            binding.categoriesList.adapter = interestsAdapter
        }

        binding.toolbar.setNavigationOnClickListener { navigateBack() }
        // Proceed starts the upload; whether it is enabled is decided in handleViewState from the
        // current selection.
        binding.actionProceed.setOnClickListener { submitInterests() }
        binding.actionSkip.setOnSafeClickListener { navigateJoinCommunity() }
    }

    private fun navigateBack() = findNavController().navigateUp()

    private fun submitInterests() {
        displayLoadingDialog()
        viewModel.sendUserInterests()
    }

    private fun navigateJoinCommunity() {
        // Both the Success event and a skip tap end up here, and the first call sets hasChanged,
        // so a later call in the same resume does nothing; for example, a double tap on skip
        // navigates only once.
        if (!viewModel.hasChanged) {
            viewModel.hasChanged = true
            doWithNavController {
                it.navigate(
                        SetUserCommunityDirections.actionSetUserCommunity()
                )
            }
        }
    }

    private fun subscribeObservers() {
        viewModel.liveState().observe(viewLifecycleOwner, ::handleViewState)
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                InterestsUploadState.Success -> {
                    dismissProgressDialog()
                    navigateJoinCommunity()
                }
                is InterestsUploadState.FailedUpload -> {
                    dismissProgressDialog()
                    handleCommonErrors(it.throwable)
                }
            }
        })
    }

    private fun handleViewState(value: ViewState<ChooseInterestsUiModel>) {
        // Loading shows the dialog; Fail dismisses it and forwards the error; Success dismisses
        // it, renders the list and enables proceed only if at least one item is selected, so three
        // items with none selected leave it disabled.
        when (value) {
            is Loading<*> -> displayLoadingDialog()
            is Success<*> -> {
                dismissProgressDialog()
                (value.value as ChooseInterestsUiModel).interestsList.also { interests ->
                    binding.actionProceed.isEnabled = interests.any { it.isSelected }
                    interestsAdapter.submitList(interests)
                }
            }
            is Fail<*> -> {
                dismissProgressDialog()
                handleCommonErrors(value.error)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag on each resume allows navigation again after the user returns to this
        // screen.
        viewModel.hasChanged = false
    }

    override fun onStop() {
        super.onStop()
        // Dismissing here keeps a progress dialog from staying up after the fragment is no longer
        // visible.
        dismissProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be set up before observing, because handleViewState uses the lateinit
        // interestsAdapter.
        setUpViews()
        subscribeObservers()
    }
}
