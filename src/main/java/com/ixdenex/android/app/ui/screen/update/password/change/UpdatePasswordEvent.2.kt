package com.ixdenex.android.app.ui.screen.update.password.change

sealed class UpdatePasswordEvent {
    object ShowPasswordUpdated : UpdatePasswordEvent()
    data class ShowFailedToUpdatePassword(
        val error: Throwable,
        val doesnotMatch: Boolean = false
    ) : UpdatePasswordEvent()

    /**
     * count and character each report whether one new-password rule is currently met.
     */
    data class ValidNewPasswordRule(val count: Boolean, val character: Boolean) :
        UpdatePasswordEvent()

    data class ShowInvalidPassword(val error: Throwable) : UpdatePasswordEvent()
}
