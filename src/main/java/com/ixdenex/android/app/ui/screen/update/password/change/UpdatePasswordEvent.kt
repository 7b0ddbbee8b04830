package com.ixdenex.android.app.ui.screen.update.password.change

sealed class UpdatePasswordEvent {
    class ShowInvalidPassword(val error: Throwable): UpdatePasswordEvent()
    /**
     * doesNotMatch is true only when the new and repeated passwords differ.
     */
    class ShowFailedToUpdatePassword(val error: Throwable, val doesNotMatch: Boolean = false): UpdatePasswordEvent()
    object ShowPasswordUpdated : UpdatePasswordEvent()
    /**
     * count and character carry validPasswordLength and validPassword from the rule check.
     */
    class ValidNewPasswordRule(val count: Int, val character: String) : UpdatePasswordEvent()
}
