package com.ixdenex.android.app.ui.screen.update.password.change

sealed class UpdatePasswordEvent {
    data class ShowInvalidPassword(val error: Throwable): UpdatePasswordEvent()
    /**
     * doesNotMatch is true only when the new and repeated passwords differ.
     */
    data class ShowFailedToUpdatePassword(val error: Throwable, val doesNotMatch: Boolean = false): UpdatePasswordEvent()
    object ShowPasswordUpdated : UpdatePasswordEvent()
    /**
     * count and character carry validPasswordLength and validPassword from the rule check: each
     * reports whether one new-password rule is currently met.
     */
    data class ValidNewPasswordRule(val count: Boolean, val character: Boolean) : UpdatePasswordEvent()
}
