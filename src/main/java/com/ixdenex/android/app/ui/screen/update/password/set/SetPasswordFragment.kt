/*
 * Lets the user set a new password and hands the outcome back to the previous screen. Each edit of
 * the new-password field asks the view model to check the rules. The view model answers with
 * events that switch two rule indicators and the save action on or off. Save shows a loading
 * dialog and sends both entries to validate. The success or error event then closes that dialog. A
 * mismatch shows under the retype field, other errors show as an alert, and success stores true
 * under "result_set_password" before navigating up.
 */
package com.ixdenex.android.app.ui.screen.update.password.set

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.event2.OneTimeEventObserver
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setDebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.app.ui.screen.navigation.setFragmentNavigationResult
import com.ixdenex.android.domain.error.PasswordValidationException
import app.ui.binding.SetPasswordBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class SetPasswordFragment : Hilt_SetPasswordFragment<SetPasswordBinding>() {

    private val viewModel: SetPasswordViewModel by viewModels()

    companion object {}

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SetPasswordBinding =
        SetPasswordBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        subscribeObservers()
    }

    private fun subscribeObservers() {
        // Observing with viewLifecycleOwner ties the subscription to the fragment's view, so
        // events stop reaching the binding once that view is destroyed.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver(
            onEventUnhandledContent = {
                when (it) {
                    is SetPasswordState.ValidNewPasswordRule -> {
                        // The enabled state of the two rule indicators is the only record of the
                        // latest rule check, and hasValidInput reads it back from here.
                        binding.btnPwCountRule.isEnabled = it.count
                        binding.btnPwCharacterRule.isEnabled = it.character
                        // Recomputed here because the rule result arrives as an event after the
                        // keystroke; computing it in the text watcher would use the previous
                        // indicator states.
                        binding.labelActionSave.isEnabled = hasValidInput()
                    }
                    SetPasswordState.Success -> {
                        onPasswordSetSuccess()
                    }
                    is SetPasswordState.FailedToSetPassword -> {
                        showError(it.error)
                    }
                    is SetPasswordState.InvalidPassword -> {
                        showError(it.error)
                    }
                }
            }
        ))
    }

    private fun setupListeners() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                doWithNavController { navController -> navController.navigateUp() }
            }

            etNewPassword.setOnFocusChangeListener { _, hasFocus ->
                onNewPasswordFocusChange(hasFocus)
            }
            etNewPassword.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Reads the field itself rather than s, and runs on every edit, so each
                    // keystroke produces one rule check.
                    viewModel.checkNewPasswordRule(etNewPassword.text.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            etRetypePassword.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Editing the retype field triggers no rule check; it only re-evaluates save
                    // against the indicator states the last check left behind.
                    labelActionSave.isEnabled = hasValidInput()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            labelActionSave.setDebouncedClickListener {
                // Process password input from input fields
                val newPassword = etNewPassword.text.toString()
                val retypePassword = etRetypePassword.text.toString()

                // The dialog stays open until a Success, FailedToSetPassword or InvalidPassword
                // event arrives, since only those branches dismiss it.
                displayLoadingDialog()
                viewModel.validate(newPassword, retypePassword)
            }
        }
    }

    private fun onNewPasswordFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
            // Losing focus does nothing, so once shown the rule group stays visible.
            binding.groupPasswordRule.fadeIn()
        }
    }

    /**
     * Does not compare the two entries, so a mismatch is only caught by validate. For example,
     * "abc1" and "abc2" with both indicators on give true, but a blank retype gives false.
     */
    private fun hasValidInput(): Boolean {
        binding.apply {
            val newPassword = etNewPassword.text
            val retypePassword = etRetypePassword.text
            if (newPassword.isNullOrBlank()) {
                return false
            }
            if (retypePassword.isNullOrBlank()) {
                return false
            }
            return btnPwCountRule.isEnabled && btnPwCharacterRule.isEnabled
        }
    }

    private fun showError(e: Throwable) {
        dismissProgressDialog()
        // Only an error equal to NotMatchException is shown inline under the retype field; every
        // other error goes through getErrorMessageFor into an alert.
        if (e == PasswordValidationException.NotMatchException) {
            binding.tilRetypePassword.error =
                getString(R.string.error_password_not_match)
        } else {
            displayAlertMessage(message = getErrorMessageFor(e))
        }
    }

    private fun onPasswordSetSuccess() {
        dismissProgressDialog()

        // pass back result
        setFragmentNavigationResult("result_set_password", true)
        // The result is stored before navigating up, so the previous destination finds true under
        // that key when it resumes.
        doWithNavController { navController -> navController.navigateUp() }
    }
}
