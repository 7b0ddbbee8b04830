/*
 * Shows a sign-up terms screen where two checkboxes control the proceed button and styled span
 * text opens web-view pages. Proceed calls signUp on a TermsViewModel built by an injected factory
 * from the three injected session services and a SavedStateHandle. Results come back as TermsEvent
 * values on uiEvents, which the fragment maps to screen actions. Loading shows a progress dialog,
 * and every other event first dismisses it. Completed and new-user sign-ups go to the home feed,
 * existing users post a UserLoginUpdate and finish the activity, and errors show a dialog.
 */
package com.ixdenex.android.app.ui.screen.social.terms

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.applyClickableSpan
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.screen.navigation.navigateSafely
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.mvvm.GlobalEventBus
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentTermsBinding
import app.base.Directions
import app.event.UserLoginUpdate
import javax.inject.Inject
import app.event2.OneTimeEventObserver

@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class TermsFragment : Hilt_TermsFragment<FragmentTermsBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTermsBinding =
        { layoutInflater, viewGroup, attachToRoot ->
            FragmentTermsBinding.inflate(layoutInflater, viewGroup, attachToRoot)
        }

    @Inject
    lateinit var connectFacebookAccount: SocialSessionService

    @Inject
    lateinit var connectSnapchatAccount: AuthStateSource

    @Inject
    lateinit var connectGoogleAccount: AuthStateProvider

    @Inject
    lateinit var viewModelFactory: TermsViewModel.Factory

    private val viewModel: TermsViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                return viewModelFactory.create(connectFacebookAccount, connectSnapchatAccount, connectGoogleAccount, handle) as T
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back button setup
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        // Terms span setup
        val hashtagSpanHighlight = ContextCompat.getColor(requireContext(), R.color.ixdenex_action_hashtag)
        val redHighlight = ContextCompat.getColor(requireContext(), R.color.ixdenex_action_red)

        // Agreement for receiveing prompt text
        val receiveText = SpannableString(getString(R.string.message_receive_letter))
        // The star label is coloured red and given an empty click body, so it only marks the text
        // visually.
        receiveText.applyClickableSpan(
            getString(R.string.label_star),
            underlineEnabled = false,
            color = redHighlight,
            isClickable = false
        ) { }
        binding.agreeReceiveText.apply {
            // LinkMovementMethod is what routes taps to ClickableSpan handlers; without it the
            // span blocks in this view would never run.
            movementMethod = LinkMovementMethod.getInstance()
            text = receiveText
        }

        // Privacy policy text
        val policyText = SpannableString(getString(R.string.message_read_policy))
        // Tapping the guideline label span opens a web view titled with the label_guideline
        // string, through navigateSafely.
        policyText.applyClickableSpan(
            getString(R.string.label_guideline_span),
            underlineEnabled = true,
            color = hashtagSpanHighlight,
            isClickable = false,
            bold = true
        ) {
            val webUrl = "https://videoapp.example/guidelines"
            val guideline = getString(R.string.label_guideline)
            findNavController().navigateSafely(Directions.toWebView(title = guideline, url = webUrl))
        }
        // The same red star marker is applied to the policy text as well as to the receive text.
        policyText.applyClickableSpan(
            getString(R.string.label_star),
            underlineEnabled = false,
            color = redHighlight,
            isClickable = false
        ) {}
        binding.readPolicyText.apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = policyText
        }

        // Agreement text
        val agreementText = SpannableString(getString(R.string.message_signup_agreement))
        // underlineEnabled is not passed here, so this span uses the helper's default underline
        // setting.
        agreementText.applyClickableSpan(
            getString(R.string.label_privacy_policy),
            color = hashtagSpanHighlight,
            isClickable = false,
            bold = true
        ) {
            val webUrl = "https://videoapp.example/privacy"
            val privacyPolicy = getString(R.string.label_privacy_policy)
            findNavController().navigateSafely(Directions.toWebView(title = privacyPolicy, url = webUrl))
        }
        binding.agreementText.apply {
            movementMethod = LinkMovementMethod.getInstance()
            text = agreementText
        }

        // Action proceed button
        binding.actionProceed.setOnSafeClickListener {
            // The outcome is not returned here; it arrives later as a TermsEvent through the
            // uiEvents observer below.
            viewModel.signUp()
        }

        // Checkbox state listeners to handle proceed button enabled state
        binding.agreeReceiveCheckBox.setOnCheckedChangeListener { buttonView, isChecked -> updateProceedButton() }
        binding.readPolicyCheckBox.setOnCheckedChangeListener { buttonView, isChecked -> updateProceedButton() }

        // Observing with viewLifecycleOwner ties the subscription to the view's lifecycle, so it
        // stops at onDestroyView and is added again when the view is recreated.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event: TermsEvent ->
            when (event) {
                is TermsEvent.Loading -> displayLoadingDialog()
                is TermsEvent.Completed -> {
                    dismissProgressDialog()
                    navigateToHome()
                }
                is TermsEvent.SocialSignupSuccess -> {
                    dismissProgressDialog()
                    handleSignupResult(event.isNewUser)
                }
                is TermsEvent.Error -> {
                    dismissProgressDialog()
                    displayErrorDialog(event.msg)
                }
                else -> dismissProgressDialog()
            }
        })
    }

    /**
     * Called only for SocialSignupSuccess; the flag picks between navigating inside this graph and
     * leaving the activity.
     */
    private fun handleSignupResult(isNewUser: Boolean) {
        if (isNewUser) {
            // New user status
            navigateToHome()
        } else {
            // Existing user status
            GlobalEventBus.post(UserLoginUpdate())
            // Finishing the activity drops this screen and its back stack, so the user does not
            // return to the terms page.
            requireActivity().finish()
        }
    }

    private fun navigateToHome() {
        val direction = Directions.toHomeFeed()
        findNavController().navigateSafely(direction)
    }

    /**
     * The OK action has an empty handler, so pressing it only closes the dialog and leaves the
     * user on this screen to retry.
     */
    private fun displayErrorDialog(message: String) {
        val dialog = CommonDialog.create(
            title = getString(R.string.label_error),
            message = message,
            primaryAction = getString(R.string.label_ok)
        )
        dialog.setOnPrimaryAction { }
        dialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Proceed is enabled only when both boxes are checked, for example receive checked and policy
     * unchecked gives true && false, so the button stays disabled.
     */
    private fun updateProceedButton() {
        val agreeReceive = binding.agreeReceiveCheckBox.isChecked
        val agreeTerms = binding.readPolicyCheckBox.isChecked
        binding.actionProceed.isEnabled = agreeReceive && agreeTerms
    }
}
