/*
 * Clears the current-password field's error after every edit, including one that empties it. It
 * then asks the fragment whether save should be enabled. The other two callbacks do nothing.
 */
package com.ixdenex.android.app.ui.screen.update.password.change

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.UpdatePasswordBinding

class CurrentPasswordWatcher(
    private val binding: UpdatePasswordBinding,
    private val fragment: ChangePasswordFragment
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        binding.tilCurrentPassword.error = null
        binding.labelActionSave.isEnabled = fragment.isSubmitEnabled()
    }
}
