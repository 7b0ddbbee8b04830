/*
 * Runs the change-password screen. Typing updates field errors and the save action's state.
 * Tapping save passes the three texts to the view model's validate. The view model's uiEvents then
 * dismiss the loading dialog and show field errors or an alert, update the rule indicators, or pop
 * the back stack. Save is enabled only while all fields hold non-blank text and both rule views
 * are enabled, so those views also store the rule results. The screen draws edge to edge while its
 * view exists.
 */
package com.ixdenex.android.app.ui.screen.update.password.change

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.fadeIn
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.domain.error.PasswordValidationException
import app.ui.binding.UpdatePasswordBinding
import app.event2.OneTimeEventObserver
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class ChangePasswordFragment : Hilt_ChangePasswordFragment<UpdatePasswordBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> UpdatePasswordBinding
        get() = UpdatePasswordBinding::inflate

    private val viewModel: ChangePasswordViewModel by viewModels<ChangePasswordViewModel>()

    /**
     * Lets the text watchers and the rule event recompute the save action's enabled state from the
     * current form.
     */
    internal fun isSubmitEnabled(): Boolean {
        return isFormComplete()
    }

    internal fun requireBinding() = binding

    internal fun getViewModelOf() = viewModel

    /**
     * Forwards an explicit retype flag so that an IncorrectException can also mark the retype
     * field.
     */
    internal fun showErrorOf(error: Throwable, showRetyError: Boolean) {
        showPasswordError(error, showRetyError)
    }

    private fun hideLoadingState() {
        dismissProgressDialog()

    }

    /**
     * Puts the message in a bundle under the "message" key and opens the mail confirmation dialog
     * with it.
     */
    private fun navigateToMailConfirmation(message: String) {
        val passenger = RequestArgs.Builder().putExtra("message", message).build().toBundle()
        doWithNavController {
            it.navigate(R.id.action_change_password_to_dialog_mail_confirmation, passenger)
        }
    }

    /**
     * Runs just before validate. It wipes errors from the previous attempt and shows the loading
     * dialog, which each event other than the rule event dismisses.
     */
    private fun clearErrors() {
        binding.tilCurrentPassword.error = null
        binding.tilNewPassword.error = null
        binding.tilRetypePassword.error = null
        displayLoadingDialog()
    }

    private fun subscribeObservers() {
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                when (it) {
                    is UpdatePasswordEvent.ShowInvalidPassword -> {
                        hideLoadingState()
                        showPasswordError(it.error)
                    }
                    is UpdatePasswordEvent.ShowPasswordUpdated -> {
                        hideLoadingState()
                        doWithNavController {
                            it.popBackStack()
                        }
                    }
                    is UpdatePasswordEvent.ShowFailedToUpdatePassword -> {
                        hideLoadingState()
                        showErrorOf(it.error, it.doesNotMatch)
                    }
                    is UpdatePasswordEvent.ValidNewPasswordRule -> {
                        requireBinding().btnPwCountRule.isEnabled = it.count
                        requireBinding().btnPwCharacterRule.isEnabled = it.character
                        requireBinding().labelActionSave.isEnabled = isSubmitEnabled()
                    }
                }
            }
        )
    }

    /**
     * True only when every field has non-blank text and both rule views are enabled. For example,
     * three filled fields with the character rule view disabled give false. Both variables whose
     * names end in Empty are true when their field is filled.
     */
    private fun isFormComplete(): Boolean {
        val isCurrentPasswordFilled = binding.etCurrentPassword.text?.isNotBlank() == true
        val isNewPasswordEmpty = binding.etNewPassword.text?.isNotBlank() == true
        val isRetypeEmpty = binding.etRetypePassword.text?.isNotBlank() == true
        val isNewPasswordValid =
            binding.btnPwCountRule.isEnabled && binding.btnPwCharacterRule.isEnabled
        return isCurrentPasswordFilled && isNewPasswordEmpty && isRetypeEmpty && isNewPasswordValid
    }

    private fun initializeViews() {
        // Stops the window fitting system bars so the layout draws behind them. The listener pads
        // the bottom by the system bar inset, so a 48 px bar gives 48 px of padding. It returns
        // the insets unchanged for other listeners.
        requireActivity().run { WindowCompat.setDecorFitsSystemWindows(window, false) }
        binding.root.setOnApplyWindowInsetsListener { _, windowInsets: WindowInsets ->
            val bottomInset =
                WindowInsetsCompat.toWindowInsetsCompat(windowInsets).getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            binding.root.setPadding(0, 0, 0, bottomInset)
            windowInsets
        }
        // Reads the texts before clearing errors and showing loading, then hands all three to the
        // view model.
        binding.labelActionSave.setOnClickListener {
            val current = binding.etCurrentPassword.text.toString()
            val newPW = binding.etNewPassword.text.toString()
            val retype = binding.etRetypePassword.text.toString()
            clearErrors()
            viewModel.validate(current, newPW, retype)
        }
        binding.toolbar.setNavigationOnClickListener {
            doWithNavController {
                it.popBackStack()
            }
        }
        binding.etCurrentPassword.addTextChangedListener(CurrentPasswordWatcher(binding, this))
        // The rule group fades in whenever the new-password field gains focus, and nothing here
        // hides it again.
        binding.etNewPassword.setOnFocusChangeListener { _, b ->
            if (b) {
                binding.groupPasswordRule.fadeIn()
            }
        }
        binding.etNewPassword.addTextChangedListener(NewPasswordWatcher(binding, this))
        binding.etRetypePassword.addTextChangedListener(RetypePasswordWatcher(binding, this))
    }

    /**
     * Matches the error against the two PasswordValidationException cases. IncorrectException
     * marks the current field, plus the retype field when the flag is set. NotMatchException marks
     * only the retype field. Any other error becomes an alert with the message from
     * getErrorMessageFor.
     */
    private fun showPasswordError(error: Throwable, showRetyError: Boolean = false) {
        when (error) {
            PasswordValidationException.IncorrectException -> {
                binding.tilCurrentPassword.error = getString(R.string.error_incorrect_password)
                if (showRetyError) {
                    binding.tilRetypePassword.error = getString(R.string.error_password_not_match)
                }
            }
            PasswordValidationException.NotMatchException -> {
                binding.tilRetypePassword.error = getString(R.string.error_password_not_match)
            }
            else -> {
                displayAlertMessage(
                    title = getString(R.string.label_error),
                    message = getErrorMessageFor(error)
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 512 with result code 303 leads to mail confirmation. The "email" extra
        // fills the recovery message.
        if (requestCode == 512 && resultCode == 303) {
            navigateToMailConfirmation(
                getString(
                    R.string.message_recovery_mail_sent,
                    data?.extras?.getString("email")
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the edge-to-edge change from initializeViews so the activity's other screens fit
        // the system windows again.
        requireActivity().run { WindowCompat.setDecorFitsSystemWindows(window, true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both are run on each new view, because listeners and observers belong to that view's
        // binding and lifecycle.
        initializeViews()
        subscribeObservers()
    }
}
