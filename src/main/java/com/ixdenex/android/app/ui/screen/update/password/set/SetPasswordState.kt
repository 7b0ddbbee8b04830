/*
 * Outcomes delivered to the set-password screen: success, a failed save, a rejected password, or
 * live length and character rule flags.
 */
package com.ixdenex.android.app.ui.screen.update.password.set

sealed class SetPasswordState {
    object Success : SetPasswordState()
    data class FailedToSetPassword(val error: Throwable) : SetPasswordState()
    data class InvalidPassword(val error: Throwable) : SetPasswordState()
    data class ValidNewPasswordRule(val count: Boolean, val character: Boolean) : SetPasswordState()
}
