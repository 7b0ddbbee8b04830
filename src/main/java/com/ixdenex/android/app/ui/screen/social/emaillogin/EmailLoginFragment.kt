/*
 * Runs the email-and-password login screen. It pre-fills the email from navigation arguments,
 * enables the login button only while both fields hold text, and hands the credentials to the view
 * model's validateInfo. It then reacts to three view-model streams: UI states drive the progress
 * dialog and success, error events drive dialogs, and the error message drives an inline label. On
 * success it posts a login update on the global bus and closes the hosting activity. Errors go
 * first to SocialConnectionErrorHelper, and only unhandled ones fall through to this screen's own
 * dialogs.
 */
package com.ixdenex.android.app.ui.screen.social.emaillogin

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.event.UserLoginUpdate
import app.event2.OneTimeEventObserver
import app.analytics.events.AuthEvent
import app.analytics.events.PasswordResetEvent
import app.base.Directions
import analytics.Analytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.util.setOnClick as onClick
import com.ixdenex.android.app.ui.common.widgets.toClickableSpannable
import com.ixdenex.android.app.ui.screen.social.SocialConnectionErrorHelper
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.DialogUtils
import com.ixdenex.android.domain.error.AccountException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.mvvm.GlobalEventBus
import app.ui.binding.FragmentLoginWithEmailBinding
import com.ixdenex.android.domain.error.AuthenticationFailException
import app.user.currentUserId
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment

/**
 * Hilt generates Hilt_EmailLoginFragment from BaseMVVMFragment, and this class extends that
 * generated type so its dependencies can be injected.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class EmailLoginFragment : Hilt_EmailLoginFragment<FragmentLoginWithEmailBinding>() {
    /**
     * Scoped to this fragment through viewModels(), so the view model lives as long as the
     * fragment, not the activity.
     */
    private val viewModel: EmailLoginViewModel by viewModels()
    private val args: EmailLoginFragmentArgs by navArgs()

    override val bindingInflater: (layoutInflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) -> FragmentLoginWithEmailBinding
        get() = FragmentLoginWithEmailBinding::inflate

    /**
     * setupInitialState runs before actions(), so the email pre-fill happens before the text
     * watchers exist and does not re-evaluate the login button's enabled state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.getEventTrackers().track(AuthEvent.LogInConfirmEmailPageEvent)

        setupInitialState()

        // Bind action
        actions()
        initObserver()
    }

    private fun initObserver() {
        // Any state other than LoadingState dismisses the progress dialog, so a non-success state
        // still hides the spinner even though only SuccessState triggers further action.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            if (it is EmailLoginState.LoadingState) {
                displayLoadingDialog()
            } else {
                dismissProgressDialog()
            }

            when (it) {
                EmailLoginState.SuccessState -> {
                    finishAndNotifyLogin()
                }
                else -> {}
            }
        })

        // The progress dialog is dismissed first so that no error path leaves a spinner over a
        // dialog.
        connectErrorEventFrom(viewModel) { error, _ ->
            dismissProgressDialog()

            // The retry callback reads the fields again when it runs, so it submits whatever the
            // user has typed since the error.
            val handled = SocialConnectionErrorHelper.handleSocialConnectionError(
                requireContext(),
                childFragmentManager,
                error,
                onRetry = {
                    viewModel.validateInfo(
                        binding.fieldEmail.getTextString(),
                        binding.fieldPassword.getTextString()
                    )
                }
            )

            // Falls through to screen-specific handling only when the helper reports that it did
            // not consume the error.
            if (handled.not()) {
                when (error) {
                    is AccountException.AccountSuspendedException -> {
                        showAccountSuspendedDialog()
                    }
                    is AccountException.CredentialsInvalidException -> {
                        showCredentialsIncorrectDialog()
                    }
                    is SocialFeatureException.OperationCancelException -> {
                        // Do nothing, user has cancelled operation
                    }
                    // Matched by equality rather than an is-check, so this branch fires only for
                    // that exact instance.
                    AuthenticationFailException -> {
                        displayAlertMessage(message = getString(R.string.message_login_fail))
                    }
                    else -> {
                        handleCommonErrors(error)
                    }
                }
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner, ::updateErrorMessage)
    }

    /**
     * A null message hides the label and clears its text. A non-null message shows the label and
     * also dismisses any progress dialog. For example, "Invalid email" becomes visible and stops
     * the spinner.
     */
    private fun updateErrorMessage(message: String?) {
        binding.labelErrorMessage.apply {
            isVisible = message != null
            text = message
        }

        if (message != null) {
            dismissProgressDialog()
        }
    }

    private fun setupInitialState() {
        // A null or whitespace-only email leaves the field empty. Otherwise focus moves to the
        // password field and the keyboard opens there.
        if (!args.email.isNullOrBlank()) {
            binding.fieldEmail.setText(args.email)
            binding.fieldPassword.requestFocus()
            DeviceUtils.showKeyboard(binding.fieldPassword)
        }

        binding.actionForgotPassword
            .apply {
                // ORs in the underline flag so that existing paint flags are kept.
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
            .setOnClickListener(::onRegisterClicked)
    }

    /**
     * Records the forgot-password click with the current user id, then navigates to the
     * forgot-password destination.
     */
    private fun onRegisterClicked(view: View) {
        Analytics.getEventTrackers().track(PasswordResetEvent.ClickForgotPasswordEvent(currentUserId()))
        findNavController().navigate(
            EmailLoginFragmentDirections.Companion.actionEmailLoginFragmentToForgotPassword()
        )
    }

    private fun showCredentialsIncorrectDialog() {
        val dialog = CommonDialog.create(
            getString(R.string.title_login_credentials_incorrect),
            getString(R.string.desc_login_credentials_incorrect),
            getString(R.string.label_okay)
        )
        dialog.showIfNeeded(childFragmentManager)
    }

    private fun showAccountSuspendedDialog() {
        // Declared before the span so that the click lambda can capture it. The lambda reads the
        // variable when clicked, after the assignment at the end of this method has set it to the
        // shown dialog.
        var suspendedDialog: CommonDialog? = null
        val message = getText(R.string.message_account_suspended)
        val color = requireContext().getContextColor(R.color.dodger_blue)
        val spannable = message.toClickableSpannable(color, true) {
            suspendedDialog?.dismiss()
            val tnCString = getString(R.string.label_terms_condition)
            val termsAndUseLink = "https://app.example/terms"
            findNavController().navigate(
                Directions.toWebView(
                    tnCString,
                    termsAndUseLink
                )
            )
        }
        val dialog = CommonDialog.create(
            getString(R.string.label_account_suspended),
            spannable,
            getString(R.string.label_appeal),
            getString(R.string.label_okay)
        )
        // The appeal button opens an email composer through the dialog's own activity, with both
        // optional arguments passed as null.
        dialog.setOnPrimaryAction {
            DialogUtils.composeEmail(
                dialog.activity,
                "help+android@support.example",
                null,
                null
            )
        }
        dialog.showIfNeeded(childFragmentManager)
        suspendedDialog = dialog
    }

    private fun actions() {
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)

        // Hides the keyboard before validation so that any loading dialog or error is not covered
        // by it.
        binding.actionLogin.onClick {
            DeviceUtils.hideKeyboard(view)
            val username = binding.fieldEmail.text.toString()
            val password = binding.fieldPassword.text.toString()
            viewModel.validateInfo(username, password)
        }

        binding.fieldEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Both watchers use this same expression, so editing either field re-checks both.
                // For example, email "a" with an empty password disables the button, and typing
                // any password character enables it.
                binding.actionLogin.isEnabled = binding.fieldEmail.text.isNotEmpty() &&
                        !binding.fieldPassword.text.isNullOrEmpty()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })

        binding.fieldPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.actionLogin.isEnabled = binding.fieldEmail.text.isNotEmpty() &&
                        !binding.fieldPassword.text.isNullOrEmpty()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })
    }

    /**
     * Hides the keyboard and records the close event before delegating to the activity's back
     * handling.
     */
    private fun onBackClicked(view: View) {
        DeviceUtils.hideKeyboard(this.view)
        Analytics.getEventTrackers().track(AuthEvent.CloseLogInEvent)
        requireActivity().onBackPressed()
    }

    /**
     * Posts the login update before finishing, so listeners are notified while the activity is
     * still alive. The whole hosting activity closes, rather than just popping this fragment.
     */
    private fun finishAndNotifyLogin() {
        GlobalEventBus.post(UserLoginUpdate())
        requireActivity().finish()
    }
}
