/*
 * Runs a password-reset screen. The user types an email and taps reset, which asks the view model
 * to validate it. A successful validation event then requests the reset link. One-time events from
 * uiEvents report the validation result, while uiStateLiveData reports loading, failure and
 * success of the reset request itself. A text watcher enables the button only while the field
 * holds text, and onViewCreated wires the listeners and observers.
 */
package com.ixdenex.android.app.ui.screen.social.forgot

import analytics.Analytics
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.social.SocialConnectionErrorHelper
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import app.ui.binding.ResetPasswordBinding
import app.analytics.events.PasswordResetEvent
import app.event2.OneTimeEventObserver
import app.user.currentUserId
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment

/**
 * The generated Hilt_ForgotPasswordFragment base takes the place of BaseMVVMFragment as the
 * superclass, so the class is declared against the generated name.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment<ResetPasswordBinding>() {
    override val bindingInflater: ((LayoutInflater, ViewGroup?, Boolean) -> ResetPasswordBinding)
        get() = ResetPasswordBinding::inflate

    /**
     * The fragment-scoped view model is created lazily on first access through viewModel.
     */
    private val viewModelDelegate: Lazy<ForgotPasswordViewModel> = viewModels()
    private val viewModel get() = viewModelDelegate.value

    private fun bindListeners() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // The loading dialog opened here is closed by whichever observer branch handles the
        // outcome, either the validation event or the request state.
        binding.resetButton.setOnClickListener {
            Analytics.getEventTrackers().track(PasswordResetEvent.ClickResetPasswordEvent(currentUserId()))
            val email = binding.emailField.text.toString()
            viewModel.validateEmail(email)
            displayLoadingDialog()
        }

        // The button's enabled state changes only on text edits, so before the first keystroke it
        // keeps whatever state the layout gives it.
        binding.emailField.addTextChangedListener(EmailTextWatcher(binding))
    }

    private fun observeViewModel() {
        // This observer reports the reset-link request started by recoverPassword; states other
        // than Fail, Loading and Success are ignored.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is Fail -> {
                    showError(state.error)
                }
                is Loading -> {
                    displayLoadingDialog()
                }
                is Success -> {
                    showResetSuccess()
                }
                else -> {
                }
            }
        }

        // Validation results arrive here. Success chains into recoverPassword, whose progress then
        // comes back through uiStateLiveData above.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { uiState ->
            when (uiState) {
                is ForgotPasswordUiState.Failure -> {
                    dismissProgressDialog()
                    // An invalid email is shown inline under the field; every other validation
                    // error becomes an alert dialog.
                    if (uiState.error == EmailException.InvalidException){
                        binding.errorText.makeVisible()
                        binding.errorText.text = getString(R.string.message_invalid_email_short)
                    } else {
                        displayAlertMessage(message = getErrorMessageFor(uiState.error))
                    }
                }
                ForgotPasswordUiState.Success -> {
                    dismissProgressDialog()
                    binding.errorText.makeGone()
                    DeviceUtils.hideKeyboard(view)
                    dismissProgressDialog()
                    val email = binding.emailField.text.toString()
                    // The success message is filled in with the email before the request is sent,
                    // so showResetSuccess only has to swap which views are visible.
                    binding.successDescriptionText.text = getString(R.string.message_reset_success, email)
                    // Email passed validation, request the reset link
                    viewModel.recoverPassword(email)
                }
                else -> {

                }
            }
        })
    }

    /**
     * Hides the form and headers and shows the success texts, logging that the link was sent.
     */
    private fun showResetSuccess() {
        dismissProgressDialog()
        Analytics.getEventTrackers().track(PasswordResetEvent.ResetPasswordLinkSentEvent(currentUserId()))
        binding.emailPanel.makeGone()
        binding.resetButton.makeGone()
        binding.successHeaderText.makeVisible()
        binding.successDescriptionText.makeVisible()
        binding.headerText.makeGone()
        binding.descriptionText.makeGone()
    }

    /**
     * An invalid email is logged and shown inline. Any other error goes to
     * SocialConnectionErrorHelper first, and the alert appears only when that helper returns
     * false. Its retry rereads the current field text and calls recoverPassword again without
     * repeating validation.
     */
    private fun showError(e: Throwable) {
        dismissProgressDialog()
        if (e == EmailException.InvalidException) {
            Analytics.getEventTrackers().track(PasswordResetEvent.InvalidEmailEvent(currentUserId()))
            binding.errorText.makeVisible()
            binding.errorText.text = getString(R.string.message_invalid_email_short)
        } else if (!SocialConnectionErrorHelper.handleSocialConnectionError(requireContext(), childFragmentManager, e, onRetry = {
                val email = binding.emailField.getTextString()
                viewModel.recoverPassword(email)
            })) {
            displayAlertMessage(message = getErrorMessageFor(e))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.getEventTrackers().track(PasswordResetEvent.ForgotPasswordViewEvent(currentUserId()))

        bindListeners()
        observeViewModel()
    }

    /**
     * The nested class is not inner, so it keeps only the binding it is given, not the fragment.
     */
    private class EmailTextWatcher constructor(private val binding: ResetPasswordBinding): TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The check reads the field itself rather than s, so an empty field, such as "" after
            // deleting everything, disables the button.
            binding.resetButton.isEnabled = binding.emailField.text.isNotEmpty()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun afterTextChanged(s: Editable?) = Unit
    }
}
