/*
 * Runs the email-and-password signup screen by sending field edits and focus changes to
 * EmailSignupViewModel and reacting to what it reports back through three observed streams: an
 * error, a submit-enabled flag and UI events. Email edits clear the error label and recompute
 * whether Next is enabled, and leaving a non-blank email field asks the view model to check the
 * email. Password edits re-run the two password rules, whose results switch the rule buttons'
 * enabled state. Next submits the current form; a ValidInfo result moves on to the birthday step
 * with the SignupInfo, and an InvalidInfo result goes to social-connection error handling before a
 * generic error.
 */
package com.ixdenex.android.app.ui.screen.social.signup.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.events.AuthEvent
import app.event2.OneTimeEventObserver
import analytics.Analytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.util.getTextString
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.isVisible
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.toClickableSpannable
import com.ixdenex.android.app.ui.screen.social.SocialConnectionErrorHelper
import com.ixdenex.android.app.ui.screen.social.signup.SignupInfo
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.domain.error.EmailException
import com.ixdenex.android.mvvm.showError
import app.ui.binding.EmailSignupBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_EmailSignupFragment as a subclass of BaseMVVMFragment, which is why the
 * class extends that generated type.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class EmailSignupFragment : Hilt_EmailSignupFragment<EmailSignupBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> EmailSignupBinding =
        EmailSignupBinding::inflate

    /**
     * Read once from the "source" argument; it is null when there are no arguments or no such key,
     * and it is attached to every SignUpFail event sent here.
     */
    private val source: Source? by lazy {
        arguments?.getParcelable("source")
    }

    private val viewModel by viewModels<EmailSignupViewModel>()

    /**
     * Lazy because requireContext only works once the fragment is attached, and the same span is
     * reused for every in-use error. The label shows the link as tappable because initializeViews
     * gives it LinkMovementMethod. The lambda reads the email field when it runs and passes it on
     * to the email-login screen.
     */
    private val alreadySignedUpErrorText: CharSequence by lazy {
        getText(R.string.message_email_in_use).toClickableSpannable(
            color = requireContext().getContextColor(R.color.dodger_blue),
            bold = true
        ) {
            findNavController().navigate(
                EmailSignupFragmentDirections.actionEmailSignupToEmailLogin(
                    binding.emailEditText.getTextString()
                )
            )
        }
    }

    private fun onNavigationClick(view: View) {
        // Hides the keyboard using the fragment's root view rather than the clicked toolbar view.
        DeviceUtils.hideKeyboard(this.view)
        Analytics.getEventTrackers().track(AuthEvent.CloseSignUpEvent)
        findNavController().navigateUp()
    }

    /**
     * A blank email is never sent for checking, so clearing the field and tabbing away triggers no
     * request.
     */
    private fun onEmailFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            // User leaves email field
            if (binding.emailEditText.getTextString().isNotBlank()) {
                val signupInfo = readSignupInfo()
                viewModel.checkEmail(signupInfo)
            }
        }
    }

    /**
     * The rules group is shown on first focus and never hidden here. A disabled rule button means
     * that rule is unmet, so with a valid length but invalid characters, leaving the field tracks
     * an InvalidPasswordFormat failure.
     */
    private fun onPasswordFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.passwordRulesGroup.makeVisible()
        } else {
            if (binding.passwordRulesGroup.isVisible() &&
                (!binding.characterRuleButton.isEnabled || !binding.countRuleButton.isEnabled)
            ) {
                Analytics.getEventTrackers().track(
                    AuthEvent.SignUpFail(
                        source,
                        Type.SignUpFailReason.InvalidPasswordFormat
                    )
                )
            }
        }
    }

    private fun submitSignup() {
        val signupInfo = readSignupInfo()
        viewModel.submit(signupInfo)
    }

    private fun handleSignupError(throwable: Throwable) {
        // Dismissed before any branch, so an unrecognised error still leaves no progress dialog
        // behind.
        dismissProgressDialog()
        val errorMessage: CharSequence? = when (throwable) {
            is EmailException.InvalidException -> {
                Analytics.getEventTrackers().track(
                    AuthEvent.SignUpFail(
                        source,
                        Type.SignUpFailReason.InvalidEmailFormat
                    )
                )
                getString(R.string.error_invalid_email)
            }
            is EmailException.InUseException -> {
                Analytics.getEventTrackers().track(
                    AuthEvent.SignUpFail(
                        source,
                        Type.SignUpFailReason.EmailAlreadyRegistered
                    )
                )
                alreadySignedUpErrorText
            }
            else -> {
                // Any other error type yields null and hides the label instead of showing stale
                // text.
                null
            }
        }
        if (errorMessage == null) {
            binding.errorMessageLabel.makeGone()
        } else {
            // Shown before the text is assigned, so the label is never visible with old content.
            binding.errorMessageLabel.makeVisible()
            binding.errorMessageLabel.text = errorMessage
        }
    }

    private fun updateNextButton(enabled: Boolean) {
        binding.nextButton.isEnabled = enabled
    }

    private fun clearErrorLabel() {
        binding.errorMessageLabel.text = ""
        binding.errorMessageLabel.makeGone()
    }

    /**
     * Raw field text, with nothing trimmed, so whitespace reaches the view model exactly as typed.
     */
    private fun readSignupInfo(): SignupInfo =
        SignupInfo(
            email = binding.emailEditText.text.toString(),
            password = binding.passwordEditText.text.toString()
        )

    fun initializeViews() {
        // Turns off long-press on the password field, so the long-press action there is
        // unavailable.
        binding.passwordEditText.isLongClickable = false
        // START region: App bar
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        // END region: App bar

        // START region: Email Edit Text
        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each email keystroke removes any earlier invalid or in-use message before the
                // submit state is recomputed.
                clearErrorLabel()
                val signupInfo = readSignupInfo()
                viewModel.updateSubmitState(signupInfo)
            }
        })
        binding.emailEditText.setOnFocusChangeListener { view, hasFocus ->
            onEmailFocusChanged(view, hasFocus)
        }
        // END region: Email Edit Text

        // START region: Password Edit Text
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each password keystroke re-checks only the rules; the result comes back as
                // ValidNewPasswordRule in subscribeObservers.
                viewModel.checkNewPasswordRule(readSignupInfo())
            }
        })
        binding.passwordEditText.setOnFocusChangeListener { view, hasFocus ->
            onPasswordFocusChanged(view, hasFocus)
        }
        // END region: Password Edit Text

        // START region: Clear Focus on Background Click
        val clearFocusClickListener = DebouncedClickListener(
            onSingleClick = {
                if (binding.emailEditText.hasFocus()) {
                    binding.emailEditText.clearFocus()
                }
                if (binding.passwordEditText.hasFocus()) {
                    binding.passwordEditText.clearFocus()
                }
                DeviceUtils.hideKeyboard(view)
            }
        )
        // One shared listener for all background views. Clearing focus fires the focus listeners,
        // so tapping the background after typing an email starts the email check, and leaving the
        // password field can log a format failure. The two rule buttons also only clear focus.
        binding.root.setOnClickListener(clearFocusClickListener)
        binding.appBar.setOnClickListener(clearFocusClickListener)
        binding.headerLabel.setOnClickListener(clearFocusClickListener)
        binding.descriptionLabel.setOnClickListener(clearFocusClickListener)
        binding.passwordRulesTitle.setOnClickListener(clearFocusClickListener)
        binding.countRuleButton.setOnClickListener(clearFocusClickListener)
        binding.characterRuleButton.setOnClickListener(clearFocusClickListener)
        // END region: Clear Focus on Background Click

        // START region: Next Button
        binding.nextButton.setDebouncedClickListener {
            // Closes the keyboard before tracking and submitting; the result arrives through
            // uiEvents or error.
            DeviceUtils.hideKeyboard(view)
            Analytics.getEventTrackers().track(AuthEvent.SignUpCreateAccountEvent)
            submitSignup()
        }
        // END region: Next Button

        // START region: Error Label
        binding.errorMessageLabel.movementMethod = LinkMovementMethod.getInstance()
        // END region: Error Label
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so none outlives the binding it writes to. A
     * null error is ignored and does not clear the label.
     */
    fun subscribeObservers() {
        // START region: Observe Error
        viewModel.error.observe(viewLifecycleOwner) { throwable -> throwable?.let { handleSignupError(it) } }
        // END region: Observe Error

        // START region: Observe Submit Enabled
        viewModel.submitEnabled.observe(viewLifecycleOwner) { enabled -> updateNextButton(enabled) }
        // END region: Observe Submit Enabled

        // START region: Observe UI Events
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                when (event) {
                    is ValidationResult.ValidInfo -> {
                        // Carries the validated SignupInfo forward, so the next step gets the
                        // email and password without reading this screen.
                        findNavController().navigate(
                            EmailSignupFragmentDirections.actionEmailSignupToSetUserBirthday(event.signupInfo)
                        )
                    }
                    is ValidationResult.InvalidInfo -> {
                        // The social-connection helper gets the first chance at the error; its
                        // retry re-checks the email with whatever the fields hold at retry time.
                        val isHandledSocialError = SocialConnectionErrorHelper.handleSocialConnectionError(
                            context = requireContext(),
                            fragmentManager = childFragmentManager,
                            t = event.throwable,
                            onRetry = {
                                viewModel.checkEmail(readSignupInfo())
                            }
                        )
                        if (!isHandledSocialError) {
                            // Reached only when the helper reports that it did not handle the
                            // error.
                            showError(event.throwable)
                        }
                    }
                    is ValidationResult.ValidNewPasswordRule -> {
                        // These enabled flags are what onPasswordFocusChanged later reads to
                        // decide whether to track a password-format failure.
                        binding.countRuleButton.isEnabled = event.isLengthValid
                        binding.characterRuleButton.isEnabled = event.isCharacterValid
                    }
                }
            }
        )
        // END region: Observe UI Events
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracked on every view creation, so returning to this screen from the back stack logs the
        // page again.
        Analytics.getEventTrackers().track(AuthEvent.SignUpConfirmEmailPageEvent)
        // Views are wired before the observers are attached, and both setups run each time the
        // view is created.
        initializeViews()
        subscribeObservers()
    }
}
