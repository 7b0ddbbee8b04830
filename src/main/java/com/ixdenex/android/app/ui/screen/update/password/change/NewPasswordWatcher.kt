/*
 * After each edit of the new-password field, clears its error and recomputes save. It then sends
 * the text to the view model's rule check.
 */
package com.ixdenex.android.app.ui.screen.update.password.change

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.UpdatePasswordBinding

class NewPasswordWatcher(
    private val binding: UpdatePasswordBinding,
    private val fragment: ChangePasswordFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding.tilNewPassword.error = null
        // Reads the rule views from before this edit. The rule event recomputes save once the
        // check answers.
        binding.labelActionSave.isEnabled = fragment.isSubmitEnabled()
        fragment.getViewModelOf().checkNewPasswordRule(binding.etNewPassword.text.toString())
    }
}
