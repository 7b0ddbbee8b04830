/*
 * Shows a screen telling the user an ixdenex was banned and lets them appeal it. The thumbnail,
 * ixdenex id and notification id come from the navigation arguments. onViewCreated fills the
 * BannedAppealBinding layout, and the appeal button opens a CommonFeedbackDialog whose submit
 * passes the text to BannedIxdenexAppealViewModel. The view model's stateLiveData then drives the
 * rest: Loading shows a progress dialog, Success moves to the submitted screen and posts the
 * notification id, and Fail shows an error dialog.
 */
package com.ixdenex.android.app.ui.screen.notif.banappeal

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import api.endpoints.AppUpdateApi
import app.base.Directions
import app.event2.postEvent
import androidx.navigation.fragment.findNavController
import app.service2.ServiceLocator
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIPostBanAppeal
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.CommonFeedbackDialog
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toClickableSpannable
import app.ui.binding.BannedAppealBinding
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState

class BannedIxdenexAppealFragment : BaseMVVMFragment<BannedAppealBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> BannedAppealBinding
        get() = BannedAppealBinding::inflate

    private val args: BannedIxdenexAppealFragmentArgs by navArgs()

    /**
     * Each value is read from args on first use, so these must not be touched before the fragment
     * has its navigation arguments.
     */
    private val ixdenexThumbnail by lazy { args.thumbnail }
    private val ixdenexId by lazy { args.ixdenexId }
    private val notificationId by lazy { args.notificationId }

    /**
     * The factory builds the view model by hand to inject an APIPostBanAppeal wrapped around the
     * AppUpdateApi from ServiceLocator. viewModels keeps one instance across configuration
     * changes, so the factory runs only when no instance exists yet.
     */
    private val viewModel by viewModels<BannedIxdenexAppealViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val appUpdateApi = ServiceLocator.fromFragment(
                    this@BannedIxdenexAppealFragment,
                    AppUpdateApi::class.java
                )
                // The cast to T is unchecked and holds only because this factory is asked for
                // BannedIxdenexAppealViewModel.
                return BannedIxdenexAppealViewModel(
                    postBanAppeal = APIPostBanAppeal(appUpdateApi)
                ) as T
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            toolbar.setNavigationOnClickListener { onBackClick(it) }
            primaryImage.setImageResource(R.drawable.ic_ixdenex_is_banned)
            primaryText.text = getString(R.string.title_ixdenex_banned)
            secondaryText.run {
                // The banned message becomes a clickable, underlined span whose click opens the
                // community guidelines in a web view.
                text = getText(R.string.message_ixdenex_banned).toClickableSpannable(
                    color = requireContext().getContextColor(R.color.dodger_blue),
                    underline = true,
                    onClick = {
                        findNavController().navigate(
                            Directions.toWebView(
                                getString(R.string.label_community_guidelines),
                                "https://www.app.example/guidelines"
                            )
                        )
                    }
                )
                // Without LinkMovementMethod the TextView would not pass touches to the clickable
                // span, so the link would do nothing.
                movementMethod = LinkMovementMethod.getInstance()
            }

            reasoningContainer.makeVisible()
            reasoningText.text = getString(R.string.reasoning_ixdenex_banned)
            // This is the first access to the lazy ixdenexThumbnail, so args is read at this
            // point.
            reasoningImage.loadUrlWithFallback(ixdenexThumbnail)

            actionButton.text = getString(R.string.label_appeal)
            actionButton.setOnClickAction {
                val appealDialog = CommonFeedbackDialog.newInstance(
                    toolbarTitle = getString(R.string.label_appeal),
                    toolbarAction = getString(R.string.label_submit),
                    sectionTitle = getString(R.string.title_reason_for_appeal),
                    fieldHint = getString(R.string.hint_reason_for_appeal)
                )
                appealDialog.apply {
                    // A null input skips the request and goes straight to showPostingAppealFailed.
                    // A non-null input reaches the view model, and only a null result from
                    // postBanAppeal shows the failure dialog here. Failures that happen later
                    // arrive through the Fail state instead.
                    setSubmitListener { input ->
                        // A missing input or a request that was not started shows the failure dialog
                        if (input != null && viewModel.postBanAppeal(
                                ixdenexId = ixdenexId,
                                appeal = input
                            ) != null
                        ) {
                            return@setSubmitListener
                        }
                        showPostingAppealFailed()
                    }
                    // Using the child fragment manager ties the dialog to this fragment rather
                    // than to the activity.
                    showIfAllowed(this@BannedIxdenexAppealFragment.childFragmentManager)
                }
            }
        }
        // Observation starts after the views are set up, so the state handler can use them.
        observeState()
    }

    private fun observeState() {
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not leave an old observer running beside the new one.
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state -> observeViewState(state) }
    }

    private fun observeViewState(state: ViewState<*>) {
        when (state) {
            is Loading -> {
                displayLoadingDialog()
            }
            is Success<*> -> {
                // The progress dialog is closed first, and NullLiveData receives notificationId
                // only after navigation to the submitted screen has been requested.
                dismissProgressDialog()
                findNavController().navigate(R.id.action_ban_appeal_to_appeal_submitted)
                NullLiveData.postEvent(notificationId)
            }
            is Fail -> {
                dismissProgressDialog()
                // This is the same dialog a rejected submit shows, so both failure paths look the
                // same to the user.
                showPostingAppealFailed()
            }
            else -> Unit
        }
    }

    /**
     * The toolbar back arrow pops this screen off the navigation back stack.
     */
    private fun onBackClick(view: View) {
        findNavController().navigateUp()
    }

    private fun showPostingAppealFailed() {
        CommonDialog.create(
            title = getString(R.string.label_oh_no),
            message = getString(R.string.message_ban_appeal_fail_submit),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_feedback_failed
        ).apply {
            // The only action closes the dialog and leaves the user on the appeal screen to try
            // again.
            setOnPrimaryAction {
                dismiss()
            }
        }.showIfNeeded(childFragmentManager)
    }
}
